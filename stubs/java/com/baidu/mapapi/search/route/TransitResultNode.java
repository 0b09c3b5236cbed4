/* Stand-in for the map SDK's TransitResultNode (see STANDINS.md): an end of a mass transit route and its city. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class TransitResultNode {

    private final int cityId;
    private final String cityName;
    private final LatLng location;

    public TransitResultNode(int cityId, String cityName, LatLng location) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.location = location;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLng getLocation() {
        return location;
    }
}
