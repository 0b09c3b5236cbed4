/* Stand-in for the map SDK's Polyline (see STANDINS.md): a line overlay made from PolylineOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

    List<LatLng> points;
    int color;
    boolean dottedLine;

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }
}
