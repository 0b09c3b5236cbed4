/* Stand-in for the map SDK's SuggestionResult (see STANDINS.md): names of places holding the typed text. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;

        public SuggestionInfo(String key) {
            this.key = key;
        }
    }

    private final List<SuggestionInfo> suggestions;

    public SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
        super(error);
        this.suggestions = suggestions;
    }

    /** Null without results. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
