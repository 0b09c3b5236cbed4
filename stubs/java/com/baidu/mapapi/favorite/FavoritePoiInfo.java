/* Stand-in for the map SDK's FavoritePoiInfo (see STANDINS.md): a favourite's name, point and the id FavoriteManager gives it. */
package com.baidu.mapapi.favorite;

import com.baidu.mapapi.model.LatLng;

public class FavoritePoiInfo {

    String id;
    private String poiName;
    private LatLng pt;

    public FavoritePoiInfo() {
    }

    public FavoritePoiInfo poiName(String poiName) {
        this.poiName = poiName;
        return this;
    }

    public FavoritePoiInfo pt(LatLng pt) {
        this.pt = pt;
        return this;
    }

    public String getID() {
        return id;
    }

    public String getPoiName() {
        return poiName;
    }

    public LatLng getPt() {
        return pt;
    }

    FavoritePoiInfo copy() {
        FavoritePoiInfo info = new FavoritePoiInfo();
        info.id = id;
        info.poiName = poiName;
        info.pt = pt;
        return info;
    }

    @Override
    public String toString() {
        return poiName;
    }
}
