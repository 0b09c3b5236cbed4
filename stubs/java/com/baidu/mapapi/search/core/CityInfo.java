/* Stand-in for the map SDK's CityInfo (see STANDINS.md): a city where a keyword was found. */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;

    public CityInfo(String city) {
        this.city = city;
    }
}
