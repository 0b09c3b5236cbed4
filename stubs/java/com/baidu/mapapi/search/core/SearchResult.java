/* Stand-in for the map SDK's SearchResult (see STANDINS.md): the error code every search answer carries. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error;

    public SearchResult() {
        this.error = ERRORNO.RESULT_NOT_FOUND;
    }

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
