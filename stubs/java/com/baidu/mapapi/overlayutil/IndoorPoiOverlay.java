/* Stand-in for the map SDK sample's IndoorPoiOverlay (see STANDINS.md): a marker for each indoor place of a
 * PoiIndoorResult; a click on one goes to onPoiClick with its index. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.poi.PoiIndoorInfo;
import com.baidu.mapapi.search.poi.PoiIndoorResult;

import java.util.ArrayList;
import java.util.List;

public class IndoorPoiOverlay extends OverlayManager {

    private PoiIndoorResult mIndoorPoiResult;

    public IndoorPoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiIndoorResult result) {
        this.mIndoorPoiResult = result;
    }

    public PoiIndoorResult getIndoorPoiResult() {
        return mIndoorPoiResult;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mIndoorPoiResult == null || mIndoorPoiResult.getmArrayPoiInfo() == null) return options;
        List<PoiIndoorInfo> pois = mIndoorPoiResult.getmArrayPoiInfo();
        for (int i = 0; i < pois.size(); i++) {
            PoiIndoorInfo poi = pois.get(i);
            if (poi.latLng == null) continue;
            options.add(marker(poi.latLng, BitmapDescriptorFactory.fromResource(android.R.drawable.ic_dialog_map),
                    poi.name, i));
        }
        return options;
    }

    /** The click on the marker of the indoor place with this index; true when handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    boolean onIndexClick(int index) {
        return onPoiClick(index);
    }
}
