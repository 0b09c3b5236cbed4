/* Stand-in for the map SDK's IndoorRouteLine (see STANDINS.md): an indoor walking route, a step per floor change. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class IndoorRouteLine extends RouteLine<IndoorRouteLine.IndoorRouteStep> {

    public static class IndoorRouteStep extends RouteStep {
        private final String floorId;

        public IndoorRouteStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration,
                               String floorId) {
            super(entrance, exit, instructions, distance, duration);
            this.floorId = floorId;
        }

        /** The entrance (the SDK's spelling). */
        public RouteNode getEntrace() {
            return getEntrance();
        }

        /** The floor the step starts on, e.g. "F1". */
        public String getFloorId() {
            return floorId;
        }
    }

    public IndoorRouteLine(RouteNode starting, RouteNode terminal, List<IndoorRouteStep> steps) {
        super(starting, terminal, steps);
    }
}
