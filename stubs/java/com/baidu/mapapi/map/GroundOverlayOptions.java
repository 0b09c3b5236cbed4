/* Stand-in for the map SDK's GroundOverlayOptions (see STANDINS.md). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class GroundOverlayOptions extends OverlayOptions {

    private LatLngBounds bounds;
    private BitmapDescriptor image;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    /** Not kept: the plain map draws no image. */
    public GroundOverlayOptions transparency(float transparency) {
        // The map SDK keeps this value and draws the image with that transparency; here it is
        // dropped.
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (bounds == null || image == null) {
            throw new IllegalArgumentException("a ground overlay needs bounds and an image");
        }
        return new GroundOverlay();
    }
}
