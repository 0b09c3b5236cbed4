/* Stand-in for the map SDK's DistrictResult (see STANDINS.md): the outline rings of a district. */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {

    private final List<List<LatLng>> polylines;

    public DistrictResult(ERRORNO error, List<List<LatLng>> polylines) {
        super(error);
        this.polylines = polylines;
    }

    /** Closed rings (first point repeated last); null without results. */
    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
