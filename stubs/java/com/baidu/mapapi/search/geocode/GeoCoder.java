/* Stand-in for the map SDK's GeoCoder (see STANDINS.md): reverse geocoding gives the street address of the
 * nearest place of stubs/resources/mapdata.json within a few km, answered later on the main looper. Bus and
 * subway stop and line entries are left out: their address field holds line names or termini. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInData;

public class GeoCoder extends StandInData.Search {

    /** Metres: a place farther away than this does not name the location. */
    private static final double REACH = 3000;

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        StandInData.Place nearest = null;
        double best = REACH;
        if (option.location != null) {
            for (StandInData.Place p : StandInData.places()) {
                if (p.kind.startsWith("公交") || p.kind.startsWith("地铁")) continue;
                double d = StandInData.distance(option.location, p.location());
                if (d <= best) {
                    best = d;
                    nearest = p;
                }
            }
        }
        final ReverseGeoCodeResult result = nearest == null
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, option.location)
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, nearest.address, option.location);
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
