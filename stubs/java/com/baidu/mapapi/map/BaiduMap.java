/*
 * Stand-in for the map SDK's BaiduMap (see STANDINS.md): keeps what the app sets and reads (map
 * type, traffic, heat map, padding, my-location switch, status, overlays, info window, listeners)
 * and focuses the indoor building of StandInData whose bounds hold the map's centre.
 *
 * Entry points for the host (what a user's touch on a real map would do): performLongClick and
 * performMarkerClick call the listeners the app registered. Read-outs of the
 * kept state: getMapType, isTrafficEnabled, isBaiduHeatMapEnabled, getViewPadding, getOverlays,
 * getInfoWindow, isIndoorEnabled.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.StandInData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnBaseIndoorMapListener {
        void onBaseIndoorMapMode(boolean on, MapBaseIndoorMapInfo info);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean heatMapEnabled;
    private boolean myLocationEnabled;
    private final int[] padding = new int[4];
    private MapStatus status = new MapStatus.Builder().build();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;

    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<OnMarkerClickListener>();
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnBaseIndoorMapListener indoorListener;

    private boolean indoorEnabled;
    /** Indoor state per building uid, so a chosen floor stays while the map lives. */
    private final Map<String, MapBaseIndoorMapInfo> indoorInfos = new HashMap<String, MapBaseIndoorMapInfo>();
    /** The focus the indoor listener last heard of (null: none). */
    private MapBaseIndoorMapInfo reportedIndoor;
    private boolean indoorCheckPosted;
    private boolean destroyed;
    private Handler handler;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    // ---- settings

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setBaiduHeatMapEnabled(boolean enabled) {
        heatMapEnabled = enabled;
    }

    public boolean isBaiduHeatMapEnabled() {
        return heatMapEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /** left, top, right, bottom. */
    public int[] getViewPadding() {
        return padding.clone();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- status

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        status = update.applyTo(status, areaWidth(), areaHeight());
        checkIndoorLater();
    }

    /** Applied at once; this map draws no animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(status, padding.clone(), mapView.mapWidth(), mapView.mapHeight());
    }

    private int areaWidth() {
        return mapView.mapWidth() - padding[0] - padding[2];
    }

    private int areaHeight() {
        return mapView.mapHeight() - padding[1] - padding[3];
    }

    // ---- overlays and info window

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
    }

    /** Drops every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        if (window == null) return;
        infoWindow = window;
        mapView.showInfoView(window.getView());
    }

    public void hideInfoWindow() {
        infoWindow = null;
        mapView.showInfoView(null);
    }

    /** The info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    // ---- listeners and the host's entry points

    /** Adds a listener; a marker click goes to every one registered, in the order added. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    /** A tap on a marker on this map: every marker listener, in the order added; true if one answered. */
    public boolean performMarkerClick(Marker marker) {
        if (marker == null || marker.map != this) return false;
        List<OnMarkerClickListener> listeners = new ArrayList<OnMarkerClickListener>(markerClickListeners);
        boolean handled = false;
        for (OnMarkerClickListener listener : listeners) {
            handled |= listener.onMarkerClick(marker);
        }
        return handled;
    }

    /** A long press on the map at a point. */
    public void performLongClick(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    // ---- indoor

    public void setIndoorEnable(boolean enabled) {
        indoorEnabled = enabled;
        checkIndoorLater();
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setOnBaseIndoorMapListener(OnBaseIndoorMapListener listener) {
        indoorListener = listener;
        checkIndoorLater();
    }

    /** The building in focus: indoor enabled and the map's centre inside its bounds; else null. */
    public MapBaseIndoorMapInfo getFocusedBaseIndoorMapInfo() {
        if (!indoorEnabled || status.target == null) return null;
        for (StandInData.Building building : StandInData.buildings()) {
            if (building.bounds() != null && building.bounds().contains(status.target)) {
                MapBaseIndoorMapInfo info = indoorInfos.get(building.uid);
                if (info == null) {
                    String floor = building.defaultFloor;
                    if (floor == null && building.floors != null && !building.floors.isEmpty()) {
                        floor = building.floors.get(0);
                    }
                    info = new MapBaseIndoorMapInfo(building.uid, building.floors, floor);
                    indoorInfos.put(building.uid, info);
                }
                return info;
            }
        }
        return null;
    }

    public boolean isBaseIndoorMapMode() {
        return getFocusedBaseIndoorMapInfo() != null;
    }

    /** Shows the given floor of the focused building; ignored for another building or an unknown floor. */
    public void switchBaseIndoorMapFloor(String floor, String buildingId) {
        MapBaseIndoorMapInfo info = getFocusedBaseIndoorMapInfo();
        if (info == null || floor == null || !info.getID().equals(buildingId)) return;
        if (info.getFloors().contains(floor)) {
            info.curFloor = floor;
        }
    }

    /** Like a map's next frame: later on the main looper, the indoor listener hears a change of focus. */
    private void checkIndoorLater() {
        if (indoorCheckPosted || destroyed) return;
        indoorCheckPosted = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                indoorCheckPosted = false;
                if (destroyed || indoorListener == null) return;
                MapBaseIndoorMapInfo focused = getFocusedBaseIndoorMapInfo();
                if (focused != reportedIndoor) {
                    reportedIndoor = focused;
                    indoorListener.onBaseIndoorMapMode(focused != null, focused);
                }
            }
        });
    }

    void destroy() {
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        indoorCheckPosted = false;
    }
}
