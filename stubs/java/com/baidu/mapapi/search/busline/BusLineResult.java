/* Stand-in for the map SDK's BusLineResult (see STANDINS.md): a bus or subway line with its stations in order. */
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BusLineResult extends SearchResult {

    public static class BusStation extends RouteNode {
        public BusStation(String title, LatLng location) {
            super(title, location);
        }
    }

    private final String busLineName;
    private final List<BusStation> stations;

    public BusLineResult(ERRORNO error, String busLineName, List<BusStation> stations) {
        super(error);
        this.busLineName = busLineName;
        this.stations = stations;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public List<BusStation> getStations() {
        return stations;
    }
}
