/* Stand-in for the map SDK's SuggestAddrInfo (see STANDINS.md): named by MassTransitRouteResult; never made here. */
package com.baidu.mapapi.search.route;

public class SuggestAddrInfo {
}
