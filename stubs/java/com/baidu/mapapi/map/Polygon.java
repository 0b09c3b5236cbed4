/* Stand-in for the map SDK's Polygon (see STANDINS.md): a filled ring overlay made from PolygonOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polygon extends Overlay {

    List<LatLng> points;

    public List<LatLng> getPoints() {
        return points;
    }
}
