/* Stand-in for the map SDK sample's TransitRouteOverlay (see STANDINS.md): draws a TransitRouteLine with its
 * node, start and end markers; rides take the first colour, walks the second (the stand-in's steps are rides). */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteOverlay extends RouteOverlay {

    private TransitRouteLine mRouteLine;
    private int mRideColor = 0xB2004EFF;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line, int rideColor, int walkColor) {
        this.mRouteLine = line;
        this.mRideColor = rideColor;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) return options;
        List<TransitRouteLine.TransitStep> steps = mRouteLine.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            addStep(options, steps.get(i), i, mRideColor);
        }
        addEnds(options, mRouteLine);
        return options;
    }
}
