/* Stand-in for the map SDK's PoiIndoorInfo (see STANDINS.md): one place inside a building. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiIndoorInfo {

    public String name;
    public String floor;
    public LatLng latLng;

    public PoiIndoorInfo(String name, String floor, LatLng latLng) {
        this.name = name;
        this.floor = floor;
        this.latLng = latLng;
    }
}
