/* Stand-in for the map SDK's SuggestionSearch (see STANDINS.md): names of places from
 * stubs/resources/mapdata.json holding the typed text, the given city's first, answered later on the main looper. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInData;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions come from local place names containing the keyword, at most ten, with only the key
 * filled, where the SDK queries its online suggestion service and also returns each place's city,
 * district and location.
 */
public class SuggestionSearch extends StandInData.Search {

    private static final int MAX = 10;

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        String k = option.keyword == null ? "" : option.keyword.trim();
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<SuggestionResult.SuggestionInfo>();
        List<SuggestionResult.SuggestionInfo> elsewhere = new ArrayList<SuggestionResult.SuggestionInfo>();
        if (!k.isEmpty()) {
            for (StandInData.Place p : StandInData.places()) {
                if (!p.name.contains(k)) continue;
                SuggestionResult.SuggestionInfo info =
                        new SuggestionResult.SuggestionInfo(p.name);
                boolean sameCity = option.city != null && (StandInData.sameName(p.city, option.city)
                        || option.city.contains(p.city));
                (sameCity ? inCity : elsewhere).add(info);
            }
        }
        inCity.addAll(elsewhere);
        List<SuggestionResult.SuggestionInfo> all = inCity.size() > MAX ? new ArrayList<SuggestionResult.SuggestionInfo>(inCity.subList(0, MAX)) : inCity;
        final SuggestionResult result = all.isEmpty()
                ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, all);
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }
}
