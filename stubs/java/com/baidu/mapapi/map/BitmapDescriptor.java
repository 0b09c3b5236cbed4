/* Stand-in for the map SDK's BitmapDescriptor (see STANDINS.md): keeps the drawable resource id of an icon. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private final int resourceId;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void recycle() {
        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
