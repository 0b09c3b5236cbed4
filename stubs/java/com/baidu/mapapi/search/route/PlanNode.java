/* Stand-in for the map SDK's PlanNode (see STANDINS.md): a route end given by location, or by city and place
 * name only (location null; RoutePlanSearch resolves the name from stubs/resources/mapdata.json). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.StandInData;

public class PlanNode {

    private final LatLng location;
    private final String name;
    final String city;

    private PlanNode(LatLng location, String city, String name) {
        this.location = location;
        this.city = city;
        this.name = name;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location, null, null);
    }

    public static PlanNode withCityNameAndPlaceName(String city, String placeName) {
        return new PlanNode(null, city, placeName);
    }

    /** Null for a node made by city and place name. */
    public LatLng getLocation() {
        return location;
    }

    /** The node's location, else its place found by city and name; null when not found. */
    LatLng resolve() {
        return location != null ? location : StandInData.locate(city, name);
    }

    public String getName() {
        return name;
    }
}
