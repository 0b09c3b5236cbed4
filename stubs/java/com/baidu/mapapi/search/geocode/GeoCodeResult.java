/* Stand-in for the map SDK's GeoCodeResult (see STANDINS.md): named by the geocoder listener; never answered here. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
