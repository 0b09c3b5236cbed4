/* Stand-in for the map SDK's OnGetDistricSearchResultListener (see STANDINS.md). */
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {

    void onGetDistrictResult(DistrictResult result);
}
