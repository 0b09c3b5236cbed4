/* Stand-in for the map SDK sample's PoiOverlay (see STANDINS.md): a marker for each place of a PoiResult;
 * a click on one goes to onPoiClick with its index. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {

    private PoiResult mPoiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        this.mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) return options;
        List<PoiInfo> pois = mPoiResult.getAllPoi();
        for (int i = 0; i < pois.size(); i++) {
            PoiInfo poi = pois.get(i);
            if (poi.location == null) continue;
            options.add(marker(poi.location, BitmapDescriptorFactory.fromResource(android.R.drawable.ic_dialog_map),
                    poi.name, i));
        }
        return options;
    }

    /** The click on the marker of the place with this index; true when handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    boolean onIndexClick(int index) {
        return onPoiClick(index);
    }
}
