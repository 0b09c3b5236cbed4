/* Stand-in for the map SDK's TransitRouteResult (see STANDINS.md): the transit route lines found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {

    private final List<TransitRouteLine> routeLines;

    public TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** Null without results. */
    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
