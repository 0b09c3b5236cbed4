/*
 * Stand-in for the map SDK's MapView (see STANDINS.md): a plain FrameLayout owning one BaiduMap.
 * It draws no map; it shows only the view of the info window the map shows, so its buttons can
 * be pressed.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private boolean zoomControlsShown = true;
    private View infoView;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    /** Nothing to start or stop: the plain view draws no map. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        showInfoView(null);
        map.destroy();
    }

    /** Puts the info window's view (or none) in the middle of the map. */
    void showInfoView(View view) {
        if (view == infoView) return;
        if (infoView != null) {
            removeView(infoView);
        }
        infoView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** Width in pixels; before layout, the screen's. */
    int mapWidth() {
        int w = getWidth();
        return w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
    }

    /** Height in pixels; before layout, the screen's. */
    int mapHeight() {
        int h = getHeight();
        return h > 0 ? h : getResources().getDisplayMetrics().heightPixels;
    }
}
