/* Stand-in for the map SDK's CityInfo (see STANDINS.md): a city where a keyword was found, and how often. */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
    public int num;

    public CityInfo(String city, int num) {
        this.city = city;
        this.num = num;
    }
}
