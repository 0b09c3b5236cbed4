/* Stand-in for the map SDK's MassTransitRouteResult (see STANDINS.md): mass transit lines and both ends' cities. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {

    private final List<MassTransitRouteLine> routeLines;
    private final TransitResultNode origin;
    private final TransitResultNode destination;

    public MassTransitRouteResult(ERRORNO error, List<MassTransitRouteLine> routeLines,
                                  TransitResultNode origin, TransitResultNode destination) {
        super(error);
        this.routeLines = routeLines;
        this.origin = origin;
        this.destination = destination;
    }

    /** Null without results. */
    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }

    public TransitResultNode getOrigin() {
        return origin;
    }

    public TransitResultNode getDestination() {
        return destination;
    }

    /** Only with AMBIGUOUS_ROURE_ADDR, which the stand-in never answers: always null. */
    public SuggestAddrInfo getSuggestAddrInfo() {
        return null;
    }
}
