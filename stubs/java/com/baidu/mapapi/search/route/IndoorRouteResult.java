/* Stand-in for the map SDK's IndoorRouteResult (see STANDINS.md): the indoor route lines found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class IndoorRouteResult extends SearchResult {

    private final List<IndoorRouteLine> routeLines;

    public IndoorRouteResult(ERRORNO error, List<IndoorRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** Null without results. */
    public List<IndoorRouteLine> getRouteLines() {
        return routeLines;
    }
}
