/* Stand-in for the map SDK's PolylineOptions (see STANDINS.md). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int width = 5;
    private int color = 0xFF000000;
    private boolean dottedLine;
    private int zIndex;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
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

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null) {
            throw new IllegalArgumentException("polyline points can not be null");
        }
        Polyline line = new Polyline();
        line.points = new ArrayList<LatLng>(points);
        line.width = width;
        line.color = color;
        line.dottedLine = dottedLine;
        line.zIndex = zIndex;
        return line;
    }
}
