/* Stand-in for the map SDK sample's BikingRouteOverlay (see STANDINS.md): draws a BikingRouteLine in one colour,
 * with its node, start and end markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class BikingRouteOverlay extends RouteOverlay {

    private BikingRouteLine mRouteLine;
    private int mColor = 0xB2004EFF;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line, int color) {
        this.mRouteLine = line;
        this.mColor = color;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) return options;
        List<BikingRouteLine.BikingStep> steps = mRouteLine.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            addStep(options, steps.get(i), i, mColor);
        }
        addEnds(options, mRouteLine);
        return options;
    }
}
