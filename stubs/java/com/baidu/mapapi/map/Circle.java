/* Stand-in for the map SDK's Circle (see STANDINS.md): a circle overlay made from CircleOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {

    LatLng center;
    int radius;
    Stroke stroke;
    int fillColor;

    public LatLng getCenter() {
        return center;
    }

    /** Radius in metres. */
    public int getRadius() {
        return radius;
    }
}
