/* Stand-in for the map SDK's BikingRouteLine (see STANDINS.md): a biking route and its steps. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    public static class BikingStep extends RouteStep {
        public BikingStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
            super(entrance, exit, instructions, distance, duration);
        }
    }

    public BikingRouteLine(RouteNode starting, RouteNode terminal, List<BikingStep> steps) {
        super(starting, terminal, steps);
    }
}
