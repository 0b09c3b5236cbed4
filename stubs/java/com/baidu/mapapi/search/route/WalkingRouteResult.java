/* Stand-in for the map SDK's WalkingRouteResult (see STANDINS.md): the walking route lines found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

    private final List<WalkingRouteLine> routeLines;

    public WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** Null without results. */
    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
