/* Stand-in for the map SDK sample's TransitRouteOverlay (see STANDINS.md): draws a TransitRouteLine with its
 * node, start and end markers; rides take the first colour, walks the second (the stand-in's steps are rides). */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line, int rideColor, int walkColor) {
        this.mRouteLine = line;
        this.mColor = rideColor;
    }
}
