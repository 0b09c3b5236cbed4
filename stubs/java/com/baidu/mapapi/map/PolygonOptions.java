/* Stand-in for the map SDK's PolygonOptions (see STANDINS.md). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    /** Stroke and fill are not kept: the plain map draws no polygon. */
    public PolygonOptions stroke(Stroke stroke) {
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null) {
            throw new IllegalArgumentException("polygon points can not be null");
        }
        Polygon polygon = new Polygon();
        polygon.points = new ArrayList<LatLng>(points);
        return polygon;
    }
}
