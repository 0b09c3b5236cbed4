/* Stand-in for the map SDK sample's DrivingRouteOverlay (see STANDINS.md): draws a DrivingRouteLine in one colour,
 * with its node, start and end markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line, int color) {
        this.mRouteLine = line;
        this.mColor = color;
    }
}
