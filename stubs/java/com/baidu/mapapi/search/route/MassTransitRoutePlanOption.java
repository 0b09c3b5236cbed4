/* Stand-in for the map SDK's MassTransitRoutePlanOption (see STANDINS.md): the two ends of the route asked for. */
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public MassTransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
