/* Stand-in for the map SDK sample's MassTransitRouteOverlay (see STANDINS.md): draws a MassTransitRouteLine with
 * its node, start and end markers. In the same city a node marker stands for each step list (index = list);
 * across cities for each step (index = position over all lists). */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteOverlay extends RouteOverlay {

    private MassTransitRouteLine mRouteLine;
    private int mRideColor = 0xB2004EFF;
    private boolean sameCity = true;

    public MassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(MassTransitRouteLine line, int rideColor, int walkColor) {
        this.mRouteLine = line;
        this.mRideColor = rideColor;
    }

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null || mRouteLine.getNewSteps() == null) return options;
        List<List<MassTransitRouteLine.TransitStep>> lists = mRouteLine.getNewSteps();
        int flat = 0;
        for (int i = 0; i < lists.size(); i++) {
            List<MassTransitRouteLine.TransitStep> list = lists.get(i);
            for (int k = 0; k < list.size(); k++) {
                int index = sameCity ? (k == 0 ? i : -1) : flat;
                addStep(options, list.get(k), index, mRideColor);
                flat++;
            }
        }
        addEnds(options, mRouteLine);
        return options;
    }
}
