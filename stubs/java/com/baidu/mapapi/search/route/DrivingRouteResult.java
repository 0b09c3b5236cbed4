/* Stand-in for the map SDK's DrivingRouteResult (see STANDINS.md): the driving route lines found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> routeLines;

    public DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** Null without results. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
