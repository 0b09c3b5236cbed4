/* Stand-in for the map SDK sample's WalkingRouteOverlay (see STANDINS.md): draws a WalkingRouteLine in one colour,
 * with its node, start and end markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line, int color) {
        this.mRouteLine = line;
        this.mColor = color;
    }
}
