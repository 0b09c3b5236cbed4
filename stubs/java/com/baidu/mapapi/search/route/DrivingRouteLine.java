/* Stand-in for the map SDK's DrivingRouteLine (see STANDINS.md): a driving route and its steps. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends RouteStep {
        public DrivingStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
            super(entrance, exit, instructions, distance, duration);
        }
    }

    private final int lightNum;
    private final int congestionDistance;

    public DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps,
                            int lightNum, int congestionDistance) {
        super(starting, terminal, steps);
        this.lightNum = lightNum;
        this.congestionDistance = congestionDistance;
    }

    /** Traffic lights on the way. */
    public int getLightNum() {
        return lightNum;
    }

    /** Metres of congested road. */
    public int getCongestionDistance() {
        return congestionDistance;
    }
}
