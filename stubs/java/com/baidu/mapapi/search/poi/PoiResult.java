/* Stand-in for the map SDK's PoiResult (see STANDINS.md): one page of places, or the cities holding the keyword. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> pois;
    private final List<CityInfo> suggestCities;

    public PoiResult(ERRORNO error, List<PoiInfo> pois, List<CityInfo> suggestCities) {
        super(error);
        this.pois = pois;
        this.suggestCities = suggestCities;
    }

    /** The places of this page; null without results. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** With AMBIGUOUS_KEYWORD: the other cities holding the keyword. */
    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
