/* Stand-in for the map SDK's Marker (see STANDINS.md): a point overlay made from MarkerOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    String title;

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
