/* Stand-in for the map SDK sample's OverlayManager (see STANDINS.md): puts a set of overlays on a BaiduMap,
 * takes them off, fits the map to their points, and answers clicks on its own indexed markers. */
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    /** Key of a marker's index in its extra info. */
    static final String INDEX = "index";

    protected BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /** The overlays this manager puts on the map. */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** The click on this manager's marker with that index; true when handled. */
    abstract boolean onIndexClick(int index);

    public final void addToMap() {
        if (mBaiduMap == null) return;
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) return;
        for (OverlayOptions option : options) {
            Overlay overlay = mBaiduMap.addOverlay(option);
            if (overlay != null) mOverlayList.add(overlay);
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /** Moves the map so that every point of this manager's overlays shows. */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) builder.include(point);
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    /** Answers only for a marker this manager put on the map and gave an index. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null || !mOverlayList.contains(marker)) return false;
        Bundle extra = marker.getExtraInfo();
        if (extra == null || !extra.containsKey(INDEX)) return false;
        return onIndexClick(extra.getInt(INDEX));
    }

    static MarkerOptions marker(LatLng position, BitmapDescriptor icon, String title, int index) {
        MarkerOptions options = new MarkerOptions().position(position).icon(icon);
        if (title != null) options.title(title);
        if (index >= 0) {
            Bundle extra = new Bundle();
            extra.putInt(INDEX, index);
            options.extraInfo(extra);
        }
        return options;
    }

    static PolylineOptions line(List<LatLng> points, int color) {
        return new PolylineOptions().points(points).color(color);
    }
}
