/* Stand-in for the map SDK's BitmapDescriptorFactory (see STANDINS.md): fromResource keeps the id, no Context needed. */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
