/* Stand-in for the map SDK's PoiBoundSearchOption (see STANDINS.md): keyword and rectangle of a bound search. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {

    String keyword;
    LatLngBounds bound;

    public PoiBoundSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiBoundSearchOption bound(LatLngBounds bound) {
        this.bound = bound;
        return this;
    }
}
