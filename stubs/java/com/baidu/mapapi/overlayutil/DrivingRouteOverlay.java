/* Stand-in for the map SDK sample's DrivingRouteOverlay (see STANDINS.md): draws a DrivingRouteLine in one colour,
 * with its node, start and end markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {

    private DrivingRouteLine mRouteLine;
    private int mColor = 0xB2004EFF;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line, int color) {
        this.mRouteLine = line;
        this.mColor = color;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) return options;
        List<DrivingRouteLine.DrivingStep> steps = mRouteLine.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            addStep(options, steps.get(i), i, mColor);
        }
        addEnds(options, mRouteLine);
        return options;
    }
}
