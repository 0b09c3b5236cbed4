/* Common part of the map SDK sample's route overlays (see STANDINS.md): a line per step, a node marker at each
 * step's entrance (a click goes to onRouteNodeClick with the step's index), start and end markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {

    RouteLine<?> mRouteLine;
    int mColor = 0xB2004EFF;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) return options;
        List<? extends RouteStep> steps = mRouteLine.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            addStep(options, steps.get(i), i, mColor);
        }
        addEnds(options, mRouteLine);
        return options;
    }

    /** The icon of the start marker; null draws the default one. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** The icon of the end marker; null draws the default one. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /** The click on the node marker of the step with this index; true when handled. */
    public boolean onRouteNodeClick(int index) {
        return false;
    }

    @Override
    boolean onIndexClick(int index) {
        return onRouteNodeClick(index);
    }

    void addStep(List<OverlayOptions> options, RouteStep step, int index, int color) {
        if (step.getWayPoints().size() >= 2) options.add(line(step.getWayPoints(), color));
        if (index >= 0 && step.getEntrance() != null && step.getEntrance().getLocation() != null) {
            options.add(marker(step.getEntrance().getLocation(),
                    BitmapDescriptorFactory.fromResource(android.R.drawable.presence_online),
                    step.getInstructions(), index));
        }
    }

    void addEnds(List<OverlayOptions> options, RouteLine<?> routeLine) {
        BitmapDescriptor start = getStartMarker();
        BitmapDescriptor end = getTerminalMarker();
        if (routeLine.getStarting() != null && routeLine.getStarting().getLocation() != null) {
            options.add(marker(routeLine.getStarting().getLocation(), start != null ? start
                    : BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation), "起点", -1));
        }
        if (routeLine.getTerminal() != null && routeLine.getTerminal().getLocation() != null) {
            options.add(marker(routeLine.getTerminal().getLocation(), end != null ? end
                    : BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_myplaces), "终点", -1));
        }
    }
}
