/* Stand-in for the map SDK's BikingRoutePlanOption (see STANDINS.md): the two ends of the route asked for. */
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
