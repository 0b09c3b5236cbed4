/* Stand-in for the map SDK's ReverseGeoCodeResult (see STANDINS.md): the address found for a location. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private final String address;
    private final LatLng location;

    public ReverseGeoCodeResult(ERRORNO error, String address, LatLng location) {
        super(error);
        this.address = address;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    /** The location asked for. */
    public LatLng getLocation() {
        return location;
    }
}
