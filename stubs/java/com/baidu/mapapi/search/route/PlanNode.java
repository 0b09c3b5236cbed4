/* Stand-in for the map SDK's PlanNode (see STANDINS.md): a route end given by location, or by city and place
 * name (resolved at once from stubs/resources/mapdata.json; location null when not found). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.StandInData;

public class PlanNode {

    private final LatLng location;
    private final String name;

    private PlanNode(LatLng location, String name) {
        this.location = location;
        this.name = name;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location, null);
    }

    public static PlanNode withCityNameAndPlaceName(String city, String placeName) {
        return new PlanNode(StandInData.locate(city, placeName), placeName);
    }

    /** Null when the place was not found. */
    public LatLng getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }
}
