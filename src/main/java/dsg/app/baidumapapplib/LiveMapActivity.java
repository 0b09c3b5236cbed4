/*
 * Base screen for a live Baidu map: it builds a drawer, a sliding bottom panel and the map view.
 * Paired toggle buttons switch map type, traffic, heat map, zoom controls, overlooking gestures
 * and the main sliding panel. Each pair shares one boolean preference in ShareTools:
 * readAndSetCompoundButton loads it into both buttons, the shared listener applies a change to the
 * map, and writeForCompoundButton mirrors it to the twin and stores it. The camera state is saved
 * as JSON in onDestroy and restored when the map view is set up.
 */
package dsg.app.baidumapapplib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dsg.mapcommonlib.MainActivityBaseShare;
import app.dsg.mapcommonlib.ShareTools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public abstract class LiveMapActivity extends MainActivityBaseShare {

    private static final int PERMISSIONS_REQUEST_CODE = 0;

    /**
     * Prefix for the preference key of a button that has no string tag.
     */
    protected static final String LIVEMAP = "LIVEMAP";
    protected LatLng pinPoint = null;

    private FrameLayout containerMainView;
    private View slideMain, slidingUpLayoutIcon;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    protected LinearLayout slidingLayoutBottom;

    /**
     * Preference key under which the map status JSON is kept between runs.
     */
    private static final String KEY_MAP_STATUS = "KEY_MAP_STATUS";
    protected MapView mapView;
    protected BaiduMap mBaiduMap;
    private UiSettings mUiSettings;

    @Override
    protected void applyFullscreen() {
        super.applyFullscreen();
        setPaddingMap();
    }

    private void setPaddingMap() {
        // There is nothing to pad before initMapView has set the map.
        if (mBaiduMap==null) return;
        if (!full) {
            // 60 dp in pixels, used while the inherited full flag is false; a density of 2.0 gives
            // 120.
            int padding = (int)(activity.getResources().getDisplayMetrics().density * 60);
            mBaiduMap.setViewPadding(0, padding, 0, 0);
        }
        else mBaiduMap.setViewPadding(0, 0, 0, 0);
    }

    /**
     * One listener serves both buttons of every pair; either twin's id leads to the same action.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.normal || id == R.id.slide_normal) {
                // The two map-type buttons act only when checked, so unchecking one never switches
                // the map type back.
                if (isChecked) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
            } else if (id == R.id.statellite || id == R.id.slide_statellite) {
                if (isChecked) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
            } else if (id == R.id.traffice || id == R.id.slide_traffice) {
                mBaiduMap.setTrafficEnabled(isChecked);
            } else if (id == R.id.baiduHeatMap || id == R.id.slide_baiduHeatMap) {
                mBaiduMap.setBaiduHeatMapEnabled(isChecked);
            } else if (id == R.id.zoomControls || id == R.id.slide_zoomControls) {
                mapView.showZoomControls(isChecked);
            } else if (id == R.id.overlook) {
                mUiSettings.setOverlookingGesturesEnabled(isChecked);
            } else if (id == R.id.up_donw_panel || id == R.id.slide_up_donw_panel) {
                showHideMainSliding(isChecked);
            }
            // Every change reaching the listener is mirrored to its twin and stored.
            writeForCompoundButton(id, buttonView);
            checkAdsShow();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.livemap);
        setContentView(R.layout.activity_map_setting);

        drawerLayout = findViewById(R.id.drawer_layout);
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                super.onDrawerStateChanged(state);
            }

        };
        drawerLayout.addDrawerListener(drawerListener);

        toolbar = findViewById(R.id.toolbar);
        findViewById(R.id.drawer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawerFromActivity();
            }
        });

        containerMainView = findViewById(R.id.container_main_view);
        leftView = findViewById(R.id.left_view_chinamap);
        // Inflates the sliding layout and creates the map before the buttons are wired, so the
        // listener finds mBaiduMap set.
        this.setupMainView(true);

        slidingLayoutBottom = findViewById(R.id.sliding_layout_bottom);
        setupCommon();
        setupCheckedButtons();
        updateSlidingLayout(slidingLayoutBottom);

    }

    protected void updateSlidingLayout(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Limit the bottom panel to half the screen height
            if (viewGroup.getLayoutParams().height > height / 2) {
                // width and height are inherited screen sizes; a height of 1920 caps the panel at
                // 960. MATCH_PARENT and WRAP_CONTENT are negative, so such panels are never
                // capped.
                SlidingUpPanelLayout.LayoutParams lp = new SlidingUpPanelLayout.LayoutParams(width, height / 2);
                viewGroup.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the cap after a configuration change, using whatever height the base class
        // holds then.
        updateSlidingLayout(slidingLayoutBottom);
    }

    /**
     * Each call gives a button, its twin, its preference key and the default used when nothing is
     * stored yet; normal, overlook and the main panel default to on.
     */
    private void setupCheckedButtons() {
        readAndSetCompoundButton(R.id.normal,
                R.id.slide_normal,
                "R.id.normal",
                true,
                listener);
        readAndSetCompoundButton(R.id.statellite,
                R.id.slide_statellite,
                "R.id.statellite",
                false,
                listener);
        readAndSetCompoundButton(R.id.traffice,
                R.id.slide_traffice,
                "R.id.traffice",
                false,
                listener);
        readAndSetCompoundButton(R.id.baiduHeatMap,
                R.id.slide_baiduHeatMap,
                "R.id.baiduHeatMap",
                false,
                listener);
        readAndSetCompoundButton(R.id.zoomControls,
                R.id.slide_zoomControls,
                "R.id.zoomControls",
                false,
                listener);
        // Overlook has no twin, so it is its own.
        readAndSetCompoundButton(R.id.overlook, R.id.overlook, "R.id.overlook", true, listener);
        readAndSetCompoundButton(R.id.up_donw_panel,
                R.id.slide_up_donw_panel,
                "R.id.up_donw_panel",
                true,
                listener);
    }

    private void initMapView() {
        mapView = findViewById(R.id.bmapView);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        MapStatus.Builder builder = new MapStatus.Builder();

        // Restore the last saved map status, if any
        String strMapStatus = (String) ShareTools.readObject(activity, KEY_MAP_STATUS, null);
        MapStatusUpdate statusUpdate = null;
        if (strMapStatus != null) {
            // Stored JSON is rebuilt into a MapStatus and applied with no duration; with none
            // stored, a default-built status is animated over 1000 ms.
            MapStatus mapStatus = gson.fromJson(strMapStatus, MapStatus.class);
            statusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            mBaiduMap.animateMapStatus(statusUpdate);
        } else {
            statusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            mBaiduMap.animateMapStatus(statusUpdate, 1000);
        }
        // Padding can be applied only now that the map exists.
        setPaddingMap();
    }

    public void clearMapClick(View view) {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    private void setupMainView(boolean showHide) {
        // Clearing first keeps a repeat call from stacking a second layout.
        containerMainView.removeAllViews();
        View view = inflater.inflate(R.layout.activity_main_view_slide, null, false);
        containerMainView.addView(view);

        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        slidingUpLayoutIcon = findViewById(R.id.sliding_up_layout_icon);
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                    SlidingUpPanelLayout.PanelState newState) {
                // Only the two settled states swap the arrow icon; dragging and other states leave
                // it as it is.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingUpLayoutIcon.setBackgroundResource(R.drawable.up);
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpLayoutIcon.setBackgroundResource(R.drawable.down);
                }
            }

        });

        showHideMainSliding(showHide);

        // The map must exist before setupCheckedButtons, since restoring a button's saved state
        // can fire the listener, which calls into mBaiduMap and mapView.
        initMapView();
        setupCheckedButtons();
    }

    /**
     * Expands only the first direct child that is a SlidingUpPanelLayout; nested panels and later
     * ones are not reached.
     */
    protected void checkSlidingUpPanelLayoutAndShow(LinearLayout container) {
        View view;
        int cnt = container.getChildCount();
        for (int i = 0; i < cnt; i++) {
            view = container.getChildAt(i);
            if (view instanceof SlidingUpPanelLayout) {
                ((SlidingUpPanelLayout) view).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            }
        }
    }

    protected void checkSlidingUpPanelLayoutAndHide(LinearLayout container) {
        View view;
        int cnt = container.getChildCount();
        for (int i = 0; i < cnt; i++) {
            view = container.getChildAt(i);
            if (view instanceof SlidingUpPanelLayout) {
                ((SlidingUpPanelLayout) view).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            }
        }
        checkAdsShow();
    }

    private void showHideMainSliding(boolean showHide) {
        // Looked up once and cached for later calls.
        if (slideMain == null) {
            slideMain = findViewById(R.id.slide_main);
        }
        slideMain.setVisibility(showHide ? View.VISIBLE : View.GONE);

    }

    private void adjustSlideingIcon(boolean expand) {
        ViewGroup.LayoutParams lp = slidingUpLayoutIcon.getLayoutParams();
        // The cast binds before the multiply, so the density is truncated first: a scaledDensity
        // of 2.75 gives 2 × 5 = 10 px, or 80 px when expanded.
        int dim = (int) getResources().getDisplayMetrics().scaledDensity * 5;
        if (expand) {
            dim *= 8;
        }
        lp.width = dim;
        lp.height = dim;
        slidingUpLayoutIcon.setLayoutParams(lp);

        // The panel's collapsed height follows the icon size.
        slidingUpPanelLayout.setPanelHeight(dim);
    }


    protected void setCompoundButton(int buttonId, int twinId, String tag, boolean checked) {
        CompoundButton compoundButton = findViewById(buttonId);
        // Each setChecked that changes state runs the shared listener, which applies and stores
        // the value.
        compoundButton.setChecked(checked);
        compoundButton = findViewById(twinId);
        compoundButton.setChecked(checked);

        checkAdsShow();
    }

    protected boolean readAndSetCompoundButton(int buttonId, int twinId, String tag, boolean def, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Both buttons get the stored value, or def when none exists. The listener is attached
        // before setChecked, so a value differing from the layout's initial state is applied to
        // the map at once.
        boolean check = ShareTools.readBoolean(activity, tag, def);
        // Each button stores its preference key and, under its own id, the id of its paired button
        CompoundButton compoundButton = findViewById(buttonId);
        compoundButton.setTag(tag);
        // A keyed tag needs an id resource as its key, and the button's own id serves. For
        // overlook both ids are the same, so the button points to itself.
        compoundButton.setTag(buttonId, twinId);
        compoundButton.setOnCheckedChangeListener(onCheckedChangeListener);
        compoundButton.setChecked(check);
        compoundButton = findViewById(twinId);
        compoundButton.setTag(tag);
        compoundButton.setTag(twinId, buttonId);
        compoundButton.setOnCheckedChangeListener(onCheckedChangeListener);
        compoundButton.setChecked(check);

        return check;
    }

    /**
     * Every sibling in selfView's parent with a non-null tag must hold a Runnable, and running it
     * hides that sibling; selfView must have a ViewGroup parent.
     */
    protected void hideSiblingPanels(ViewGroup selfView) {
        if (selfView == null) return;

        View view;
        // A sibling that hides sets the live map title; the panel being shown keeps its own.
        CharSequence title = getTitle();
        ViewGroup viewGroup = (ViewGroup) selfView.getParent();
        int cnt = viewGroup.getChildCount();
        for (int i = 0; i < cnt; i++) {
            view = viewGroup.getChildAt(i);
            if (view != selfView) {
                Object tag = view.getTag();
                if (tag != null) {
                    ((Runnable) tag).run();
                }
            }
        }
        // Restores the title read before the siblings ran.
        setTitle(title);
        checkAdsShow();
    }

    void writeForCompoundButton(int id, CompoundButton compoundButton) {
        // With no string tag, the key is LIVEMAP plus the numeric id, e.g. id 42 gives
        // "LIVEMAP42".
        String tag = LIVEMAP + id;
        Object keyTag = compoundButton.getTag();
        if (keyTag != null) {
            tag = keyTag.toString();
        }
        // Keep the paired button in sync
        Object twinId = compoundButton.getTag(id);
        if (twinId != null) {
            // Setting the twin fires its listener only if its state differs. That call then sets
            // this button, which already matches, so the echo stops after one hop. For overlook
            // the twin is the button itself, so nothing fires.
            CompoundButton twin = findViewById((int) twinId);
            twin.setChecked(compoundButton.isChecked());
        }

        // Both twins carry the same key, so they write the same preference.
        ShareTools.writeBoolean(activity, tag, compoundButton.isChecked());

        checkAdsShow();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the base class, and in onResume it is resumed before the
        // base class.
        mapViewPause();
        super.onPause();
    }

    private void mapViewPause() {
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        mapViewResume();
        super.onResume();
    }

    private void mapViewResume() {
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The status is read while the map is still alive, before mapView.onDestroy; initMapView
        // restores it on the next start.
        MapStatus mapStatus = mBaiduMap.getMapStatus();
        String strMapStatus = gson.toJson(mapStatus);
        ShareTools.writeObject(activity, KEY_MAP_STATUS, strMapStatus);

        mapViewDestroy();
        super.onDestroy();
    }

    private void mapViewDestroy() {
        mapView.onDestroy();
    }

    protected void favoriteManagerUpdate() {
    }

    /**
     * Initialized with the instance, before onCreate runs, so initMapView can parse with it even
     * though it is declared last.
     */
    private Gson gson = new Gson();
}
