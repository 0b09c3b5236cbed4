/* Stand-in for the map SDK's OnGetSuggestionResultListener (see STANDINS.md). */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
