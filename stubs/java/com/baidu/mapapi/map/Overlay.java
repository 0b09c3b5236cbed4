/* Stand-in for the map SDK's Overlay (see STANDINS.md): something drawn on a BaiduMap until removed. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    /** True once the overlay is off the map (removed or cleared). */
    public boolean isRemoved() {
        return map == null;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
