/* Stand-in for the map SDK's TransitRouteLine (see STANDINS.md): a transit route and its steps. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    /**
     * Unlike the SDK's TransitStep, this declares no step type or vehicle info.
     */
    public static class TransitStep extends RouteStep {
        public TransitStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
            super(entrance, exit, instructions, distance, duration);
        }
    }

    public TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
        super(starting, terminal, steps);
    }
}
