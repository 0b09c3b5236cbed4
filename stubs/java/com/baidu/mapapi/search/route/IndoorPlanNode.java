/* Stand-in for the map SDK's IndoorPlanNode (see STANDINS.md): an indoor route end, location and floor. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class IndoorPlanNode {

    private final LatLng location;
    private final String floor;

    public IndoorPlanNode(LatLng location, String floor) {
        this.location = location;
        this.floor = floor;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getFloor() {
        return floor;
    }
}
