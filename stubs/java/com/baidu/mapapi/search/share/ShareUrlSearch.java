/* Stand-in for the map SDK's ShareUrlSearch (see STANDINS.md): a geo: link made from the location and name,
 * answered later on the main looper. */
package com.baidu.mapapi.search.share;

import android.net.Uri;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInData;

/**
 * The SDK answers with a short link from its share service; here a geo: URI is built locally and
 * the snippet is ignored.
 */
public class ShareUrlSearch extends StandInData.Search {

    private OnGetShareUrlResultListener listener;

    private ShareUrlSearch() {
    }

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
        this.listener = listener;
    }

    public boolean requestLocationShareUrl(LocationShareURLOption option) {
        final ShareUrlResult result;
        if (option.location == null) {
            result = new ShareUrlResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            String ll = option.location.latitude + "," + option.location.longitude;
            String url = "geo:" + ll + "?q=" + ll
                    + (option.name == null ? "" : "(" + Uri.encode(option.name) + ")");
            result = new ShareUrlResult(SearchResult.ERRORNO.NO_ERROR, url);
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetLocationShareUrlResult(result);
            }
        });
        return true;
    }
}
