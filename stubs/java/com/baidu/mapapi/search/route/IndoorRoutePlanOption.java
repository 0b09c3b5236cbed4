/* Stand-in for the map SDK's IndoorRoutePlanOption (see STANDINS.md): the two ends of an indoor route. */
package com.baidu.mapapi.search.route;

public class IndoorRoutePlanOption {

    IndoorPlanNode from;
    IndoorPlanNode to;

    public IndoorRoutePlanOption from(IndoorPlanNode from) {
        this.from = from;
        return this;
    }

    public IndoorRoutePlanOption to(IndoorPlanNode to) {
        this.to = to;
        return this;
    }
}
