/* Stand-in for the map SDK sample's IndoorRouteOverlay (see STANDINS.md): draws an IndoorRouteLine with a node
 * marker per step and start and end markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.IndoorRouteLine;

import java.util.ArrayList;
import java.util.List;

public class IndoorRouteOverlay extends RouteOverlay {

    private IndoorRouteLine mRouteLine;

    public IndoorRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(IndoorRouteLine line) {
        this.mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) return options;
        List<IndoorRouteLine.IndoorRouteStep> steps = mRouteLine.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            addStep(options, steps.get(i), i, 0xB2004EFF);
        }
        addEnds(options, mRouteLine);
        return options;
    }
}
