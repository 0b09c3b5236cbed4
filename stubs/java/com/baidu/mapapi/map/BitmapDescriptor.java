/* Stand-in for the map SDK's BitmapDescriptor (see STANDINS.md): keeps the drawable resource id of an icon. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** Nothing to free: only the id is kept. */
    public void recycle() {
    }
}
