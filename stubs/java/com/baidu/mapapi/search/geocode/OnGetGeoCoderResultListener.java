/* Stand-in for the map SDK's OnGetGeoCoderResultListener (see STANDINS.md). */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
