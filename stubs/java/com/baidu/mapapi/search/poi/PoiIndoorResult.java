/* Stand-in for the map SDK's PoiIndoorResult (see STANDINS.md): the places of a building that hold the keyword. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiIndoorResult extends SearchResult {

    private final List<PoiIndoorInfo> pois;

    public PoiIndoorResult(ERRORNO error, List<PoiIndoorInfo> pois) {
        super(error);
        this.pois = pois;
    }

    public List<PoiIndoorInfo> getmArrayPoiInfo() {
        return pois;
    }
}
