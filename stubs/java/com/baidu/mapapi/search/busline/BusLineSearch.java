/* Stand-in for the map SDK's BusLineSearch (see STANDINS.md): the line of stubs/resources/mapdata.json with
 * the uid asked for, answered later on the main looper. */
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch extends StandInData.Search {

    private OnGetBusLineSearchResultListener listener;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        // The option's city plays no part here, and only the uid picks the line, whereas the map
        // SDK searches for the line within that city.
        StandInData.BusLine line = option.uid == null ? null : StandInData.busLine(option.uid);
        final BusLineResult result;
        if (line == null) {
            result = new BusLineResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        } else {
            List<BusLineResult.BusStation> stations = new ArrayList<BusLineResult.BusStation>();
            for (StandInData.Station s : line.stations) {
                stations.add(new BusLineResult.BusStation(s.name, s.location()));
            }
            result = new BusLineResult(SearchResult.ERRORNO.NO_ERROR, line.name, stations);
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetBusLineResult(result);
            }
        });
        return true;
    }
}
