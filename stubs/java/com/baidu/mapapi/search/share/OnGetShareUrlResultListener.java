/* Stand-in for the map SDK's OnGetShareUrlResultListener (see STANDINS.md). */
package com.baidu.mapapi.search.share;

public interface OnGetShareUrlResultListener {

    void onGetPoiDetailShareUrlResult(ShareUrlResult result);

    void onGetLocationShareUrlResult(ShareUrlResult result);

    void onGetRouteShareUrlResult(ShareUrlResult result);
}
