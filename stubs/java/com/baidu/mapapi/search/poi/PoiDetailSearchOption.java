/* Stand-in for the map SDK's PoiDetailSearchOption (see STANDINS.md): the uid of the place asked for. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
