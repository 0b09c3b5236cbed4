/* Stand-in for the map SDK's DistrictSearch (see STANDINS.md): outline rings of city + district from
 * stubs/resources/mapdata.json, answered later on the main looper. */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearch extends StandInData.Search {

    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        StandInData.District d = StandInData.district(option.cityName, option.districtName);
        final DistrictResult result;
        if (d == null) {
            result = new DistrictResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            List<List<LatLng>> rings = new ArrayList<List<LatLng>>();
            for (List<double[]> ring : d.rings) {
                rings.add(StandInData.points(ring));
            }
            result = new DistrictResult(SearchResult.ERRORNO.NO_ERROR, rings);
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDistrictResult(result);
            }
        });
        // Always true in this stub, unlike the SDK, where false means the request could not be
        // sent.
        return true;
    }
}
