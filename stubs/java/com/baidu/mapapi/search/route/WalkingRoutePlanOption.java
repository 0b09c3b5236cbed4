/* Stand-in for the map SDK's WalkingRoutePlanOption (see STANDINS.md): the two ends of the route asked for. */
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
