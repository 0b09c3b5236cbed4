/* Stand-in for the map SDK's MapStatusUpdateFactory (see STANDINS.md). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** Centres the map on a point, keeping the zoom. */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return MapStatusUpdate.newLatLng(latLng);
    }

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return MapStatusUpdate.newStatus(mapStatus);
    }

    /** Centres the map on the bounds with the largest zoom that shows all of them. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return MapStatusUpdate.newBounds(bounds);
    }
}
