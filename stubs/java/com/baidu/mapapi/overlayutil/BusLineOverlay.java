/* Stand-in for the map SDK sample's BusLineOverlay (see STANDINS.md): the line through a BusLineResult's
 * stations and a marker for each station; a click on one goes to onBusStationClick with its index. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineOverlay extends OverlayManager {

    private BusLineResult mBusLineResult;

    public BusLineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BusLineResult result) {
        this.mBusLineResult = result;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mBusLineResult == null || mBusLineResult.getStations() == null) return options;
        List<BusLineResult.BusStation> stations = mBusLineResult.getStations();
        List<LatLng> points = new ArrayList<LatLng>();
        for (BusLineResult.BusStation station : stations) points.add(station.getLocation());
        if (points.size() >= 2) options.add(line(points, 0xB20000FF));
        for (int i = 0; i < stations.size(); i++) {
            options.add(marker(stations.get(i).getLocation(),
                    BitmapDescriptorFactory.fromResource(android.R.drawable.presence_online),
                    stations.get(i).getTitle(), i));
        }
        return options;
    }

    /** The click on the marker of the station with this index; true when handled. */
    public boolean onBusStationClick(int index) {
        return false;
    }

    @Override
    boolean onIndexClick(int index) {
        return onBusStationClick(index);
    }
}
