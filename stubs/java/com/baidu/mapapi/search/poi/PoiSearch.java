/* Stand-in for the map SDK's PoiSearch (see STANDINS.md): answers from stubs/resources/mapdata.json,
 * later on the main looper. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PoiSearch extends StandInData.Search {

    /**
     * Fixed here; the SDK's search options set their own page capacity.
     */
    private static final int PAGE_SIZE = 10;

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places of the city whose name or kind holds the keyword; only other cities: AMBIGUOUS_KEYWORD. */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<StandInData.Place> found = new ArrayList<StandInData.Place>();
        Set<String> others = new LinkedHashSet<String>();
        for (StandInData.Place p : StandInData.places()) {
            if (!StandInData.matches(p.name, p.kind, option.keyword)) continue;
            if (StandInData.sameName(p.city, option.city)) {
                found.add(p);
            } else {
                others.add(p.city);
            }
        }
        final PoiResult result;
        if (found.isEmpty() && !others.isEmpty()) {
            List<CityInfo> cities = new ArrayList<CityInfo>();
            for (String city : others) {
                cities.add(new CityInfo(city));
            }
            result = new PoiResult(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, null, cities);
        } else {
            result = page(found, option.pageNum);
        }
        answerPoi(result);
        // Each search method in this stub returns true, whereas the SDK returns false when the
        // request could not be sent.
        return true;
    }

    /** Places within the radius (metres) of the location, nearest first. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        final LatLng center = option.location;
        List<StandInData.Place> found = new ArrayList<StandInData.Place>();
        if (center != null) {
            for (StandInData.Place p : StandInData.places()) {
                if (StandInData.matches(p.name, p.kind, option.keyword)
                        && StandInData.distance(center, p.location()) <= option.radius) {
                    found.add(p);
                }
            }
            Collections.sort(found, new Comparator<StandInData.Place>() {
                @Override
                public int compare(StandInData.Place a, StandInData.Place b) {
                    return Double.compare(StandInData.distance(center, a.location()),
                            StandInData.distance(center, b.location()));
                }
            });
        }
        answerPoi(page(found, option.pageNum));
        return true;
    }

    /** Places inside the rectangle. */
    public boolean searchInBound(PoiBoundSearchOption option) {
        List<StandInData.Place> found = new ArrayList<StandInData.Place>();
        if (option.bound != null) {
            for (StandInData.Place p : StandInData.places()) {
                if (StandInData.matches(p.name, p.kind, option.keyword) && option.bound.contains(p.location())) {
                    found.add(p);
                }
            }
        }
        // Bound searches always answer page 0 here; the SDK's bound option also takes a page
        // number.
        answerPoi(page(found, 0));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        StandInData.Place p = option.uid == null ? null : StandInData.place(option.uid);
        final PoiDetailResult result = p == null
                ? new PoiDetailResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null)
                : new PoiDetailResult(SearchResult.ERRORNO.NO_ERROR, p.name, p.address, p.location());
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    /** Places of the building whose name or kind holds the keyword. */
    public boolean searchPoiIndoor(PoiIndoorOption option) {
        StandInData.Building b = option.bid == null ? null : StandInData.building(option.bid);
        List<PoiIndoorInfo> found = new ArrayList<PoiIndoorInfo>();
        if (b != null) {
            for (StandInData.IndoorPlace p : b.places) {
                if (StandInData.matches(p.name, p.kind, option.keyword)) {
                    found.add(new PoiIndoorInfo(p.name, p.floor, p.location()));
                }
            }
        }
        final PoiIndoorResult result = found.isEmpty()
                ? new PoiIndoorResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new PoiIndoorResult(SearchResult.ERRORNO.NO_ERROR, found);
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiIndoorResult(result);
            }
        });
        return true;
    }

    private static PoiResult page(List<StandInData.Place> found, int pageNum) {
        int total = found.size();
        int from = pageNum * PAGE_SIZE;
        if (total == 0 || pageNum < 0 || from >= total) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        }
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (StandInData.Place p : found.subList(from, Math.min(total, from + PAGE_SIZE))) {
            pois.add(new PoiInfo(p));
        }
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, pois, null);
    }

    private void answerPoi(final PoiResult result) {
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
    }
}
