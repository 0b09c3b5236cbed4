/* Stand-in for the map SDK's PoiInfo (see STANDINS.md): one place of a POI search answer. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public enum POITYPE {
        POINT, BUS_LINE, SUBWAY_LINE
    }

    public String uid;
    public String name;
    public LatLng location;
    public POITYPE type;

    /** Built from a place of the stand-in data; the kind word gives the type. */
    public PoiInfo(StandInData.Place place) {
        this.uid = place.uid;
        this.name = place.name;
        this.location = place.location();
        this.type = typeOf(place.kind);
    }

    static POITYPE typeOf(String kind) {
        if ("公交线路".equals(kind)) return POITYPE.BUS_LINE;
        if ("地铁线路".equals(kind)) return POITYPE.SUBWAY_LINE;
        return POITYPE.POINT;
    }
}
