/* Stand-in for the map SDK's PoiResult (see STANDINS.md): one page of places, or the cities holding the keyword. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> pois;
    private final List<CityInfo> suggestCities;
    private final int currentPageNum;
    private final int totalPageNum;
    private final int totalPoiNum;

    public PoiResult(ERRORNO error, List<PoiInfo> pois, List<CityInfo> suggestCities,
                     int currentPageNum, int totalPageNum, int totalPoiNum) {
        super(error);
        this.pois = pois;
        this.suggestCities = suggestCities;
        this.currentPageNum = currentPageNum;
        this.totalPageNum = totalPageNum;
        this.totalPoiNum = totalPoiNum;
    }

    /** The places of this page; null without results. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** With AMBIGUOUS_KEYWORD: the other cities holding the keyword. */
    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
