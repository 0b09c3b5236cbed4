/* Stand-in for the map SDK sample's IndoorRouteOverlay (see STANDINS.md): draws an IndoorRouteLine with a node
 * marker per step and start and end markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.IndoorRouteLine;

public class IndoorRouteOverlay extends RouteOverlay {

    public IndoorRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(IndoorRouteLine line) {
        this.mRouteLine = line;
    }
}
