/* Stand-in for the map SDK's BikingRouteResult (see STANDINS.md): the biking route lines found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {

    private final List<BikingRouteLine> routeLines;

    public BikingRouteResult(ERRORNO error, List<BikingRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** Null without results. */
    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
