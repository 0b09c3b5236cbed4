/* Stand-in for the map SDK's PoiIndoorOption (see STANDINS.md): building uid and keyword of an indoor search. */
package com.baidu.mapapi.search.poi;

public class PoiIndoorOption {

    String bid;
    String keyword;

    public PoiIndoorOption poiIndoorBid(String bid) {
        this.bid = bid;
        return this;
    }

    public PoiIndoorOption poiIndoorWd(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
