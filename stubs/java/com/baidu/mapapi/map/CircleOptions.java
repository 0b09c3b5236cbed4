/* Stand-in for the map SDK's CircleOptions (see STANDINS.md). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {

    private LatLng center;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** Radius, stroke and fill are not kept: the plain map draws no circle. */
    public CircleOptions radius(int radius) {
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (center == null) {
            throw new IllegalArgumentException("circle center can not be null");
        }
        return new Circle();
    }
}
