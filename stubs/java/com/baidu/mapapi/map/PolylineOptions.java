/* Stand-in for the map SDK's PolylineOptions (see STANDINS.md). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int color = 0xFF000000;
    private boolean dottedLine;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    /** Not kept: the plain map draws no line. */
    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // Only a null list is refused here; the map SDK also refuses a polyline with fewer than
        // two points.
        if (points == null) {
            throw new IllegalArgumentException("polyline points can not be null");
        }
        Polyline line = new Polyline();
        line.points = new ArrayList<LatLng>(points);
        line.color = color;
        line.dottedLine = dottedLine;
        return line;
    }
}
