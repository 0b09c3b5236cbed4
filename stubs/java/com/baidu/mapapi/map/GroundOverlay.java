/* Stand-in for the map SDK's GroundOverlay (see STANDINS.md): an image laid over bounds, made from GroundOverlayOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class GroundOverlay extends Overlay {

    LatLngBounds bounds;
    BitmapDescriptor image;
    float transparency;

    public LatLngBounds getBounds() {
        return bounds;
    }
}
