/* Stand-in for the map SDK's ShareUrlResult (see STANDINS.md): the link made for a shared location. */
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.search.core.SearchResult;

public class ShareUrlResult extends SearchResult {

    private final String url;

    public ShareUrlResult(ERRORNO error, String url) {
        super(error);
        this.url = url;
    }

    /** Null without a link. */
    public String getUrl() {
        return url;
    }
}
