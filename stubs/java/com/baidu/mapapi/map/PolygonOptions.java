/* Stand-in for the map SDK's PolygonOptions (see STANDINS.md). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor = 0xFF000000;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null) {
            throw new IllegalArgumentException("polygon points can not be null");
        }
        Polygon polygon = new Polygon();
        polygon.points = new ArrayList<LatLng>(points);
        polygon.stroke = stroke;
        polygon.fillColor = fillColor;
        return polygon;
    }
}
