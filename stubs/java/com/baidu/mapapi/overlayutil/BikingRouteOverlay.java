/* Stand-in for the map SDK sample's BikingRouteOverlay (see STANDINS.md): draws a BikingRouteLine in one colour,
 * with its node, start and end markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

public class BikingRouteOverlay extends RouteOverlay {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line, int color) {
        this.mRouteLine = line;
        this.mColor = color;
    }
}
