/* Stand-in for the map SDK's GroundOverlayOptions (see STANDINS.md). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class GroundOverlayOptions extends OverlayOptions {

    private LatLngBounds bounds;
    private BitmapDescriptor image;
    private float transparency = 1f;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (bounds == null || image == null) {
            throw new IllegalArgumentException("a ground overlay needs bounds and an image");
        }
        GroundOverlay overlay = new GroundOverlay();
        overlay.bounds = bounds;
        overlay.image = image;
        overlay.transparency = transparency;
        return overlay;
    }
}
