/* Stand-in for the map SDK sample's WalkingRouteOverlay (see STANDINS.md): draws a WalkingRouteLine in one colour,
 * with its node, start and end markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay extends RouteOverlay {

    private WalkingRouteLine mRouteLine;
    private int mColor = 0xB2004EFF;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line, int color) {
        this.mRouteLine = line;
        this.mColor = color;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) return options;
        List<WalkingRouteLine.WalkingStep> steps = mRouteLine.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            addStep(options, steps.get(i), i, mColor);
        }
        addEnds(options, mRouteLine);
        return options;
    }
}
