/* Stand-in for the map SDK's TransitResultNode (see STANDINS.md): the city id of an end of a mass transit route. */
package com.baidu.mapapi.search.route;

public class TransitResultNode {

    private final int cityId;

    public TransitResultNode(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }
}
