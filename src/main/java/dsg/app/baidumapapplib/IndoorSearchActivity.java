/*
 * Adds an indoor panel to the map activity. A toggle builds and shows the panel, which holds a
 * keyword field for searching points of interest inside the focused building and start and end
 * fields for an indoor walking route; unchecking it hides the panel and turns the indoor map off.
 * Views, the floor strip and the two search objects are created on first use, and results are
 * drawn as map overlays. Tapping a result or stepping through route steps opens one shared info
 * window, and its title view's tag carries the selected item for the popup buttons to read.
 * Keywords that found results are kept in a string set written through ShareTools and offered by
 * the keyword autocomplete.
 */
package dsg.app.baidumapapplib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.dsg.mapcommonlib.NormalArrayAdapter;
import app.dsg.mapcommonlib.ShareTools;

import baidumapsdk.demo.indoorview.BaseStripAdapter;
import baidumapsdk.demo.indoorview.StripListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.IndoorPoiOverlay;
import com.baidu.mapapi.overlayutil.IndoorRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorInfo;
import com.baidu.mapapi.search.poi.PoiIndoorOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorPlanNode;
import com.baidu.mapapi.search.route.IndoorRouteLine;
import com.baidu.mapapi.search.route.IndoorRoutePlanOption;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Abstract, so only a concrete subclass is instantiated. It relies on members not declared here,
 * such as mBaiduMap, inflater, activity, mPopName, textDropListener and textWatcher, and on the
 * compound-button helpers.
 */
public abstract class IndoorSearchActivity extends PoiSearchActivity {

    /**
     * Storage key for the saved keyword set. Changing the value would leave keywords saved under
     * the old key unread.
     */
    private static final String INDOOR_KEY = "INDOOR_LEY";
    private LinearLayout linearLayout;
    private final int SEARCH_DELAY = 0;
    private IndoorInfoManager indoorInfoManager;
    protected IndoorFavoritesArrayAdapter indoorFavoritesArrayAdapter;
    protected NormalArrayAdapter indoorKeyAdapter;
    /**
     * Mirrors the entries of indoorKeyAdapter. The adapter was built from a copy, so both must be
     * updated together when a keyword is added.
     */
    private Set<String> stringSetIndoorKey;
    /**
     * Last building info passed to the indoor map listener. A null report while in indoor mode
     * keeps the previous value, while leaving indoor mode stores whatever was passed, including
     * null.
     */
    private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo = null;
    private IndoorRouteOverlay mIndoorRoutelineOverlay = null;
    /**
     * Route whose steps the previous and next buttons walk through; replaced by each successful
     * route result.
     */
    private IndoorRouteLine mIndoorRouteline;
    /**
     * Index of the route step on screen, with -1 meaning none has been shown yet. From -1, "next"
     * goes to 0 and "previous" is ignored.
     */
    private int nodeIndex = -1;
    /**
     * Stays null until checkAndInit runs, so it doubles as the "panel already built" flag.
     */
    private FrameLayout frameLayoutPanel;
    /**
     * Popup view inflated on first use and reused for every info window afterwards.
     */
    private View mPop;
    /**
     * Unchecks the indoor toggle. checkAndInit stores it as the panel's tag so that code holding
     * only the panel can close it.
     */
    private Runnable runnableHide = new Runnable() {
        @Override
        public void run() {
            setCompoundButton(R.id.indoor_search_set, R.id.slide_indoor_search_set, "R.id.indoor_search_set", false);
        }
    };
    /**
     * Every toggle this listener is attached to has its state written and refreshes ads and
     * top-bar padding. Only the indoor search toggle opens or closes the panel.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            int checkedId = button.getId();
            if (checkedId == R.id.indoor_search_set) {
                recordEvent("indoorsearch", "isChecked=" + isChecked);
                checkCurrentLayoutVisible(isChecked);
            }
            writeForCompoundButton(checkedId, button);
            checkAdsShow();
            setPaddingForTopBar(linearLayout);
        }
    };

    /**
     * IndoorInfoManager must be initialised before getInstance is used. The favorites adapter is
     * created here, before any panel exists, because setupStart and setupEnd attach it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IndoorInfoManager.getInstance().init(this);	// 必须要
        indoorInfoManager = IndoorInfoManager.getInstance();
        indoorFavoritesArrayAdapter = new IndoorFavoritesArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, indoorInfoManager.getAll());
        // The boolean returned by the restore call decides whether the panel is built and shown as
        // soon as the activity starts.
        checkCurrentLayoutVisible(readAndSetCompoundButton(R.id.indoor_search_set, R.id.slide_indoor_search_set, "R.id.indoor_search_set", false, listener));
    }

    /**
     * Custom fields that keep a LatLng point next to their text; the route request reads both.
     */
    private IndoorInfoAutoCompleteTextView startIndoor, endIndoor;
    private AutoCompleteTextView indoorKey;

    private BaseStripAdapter mFloorListAdapter;
    private LinearLayout layoutBottom;

    /**
     * Builds the panel only once, then returns early on later calls. The search layout goes in
     * first and the route-plan bar is layered above it at the bottom centre. The setup calls come
     * after the views are added, because they find their views by id.
     */
    private void checkAndInit() {
        if (frameLayoutPanel != null)
            return;
        linearLayout = (LinearLayout) inflater.inflate(R.layout.activity_sliding_indoor_search, null);
        frameLayoutPanel = findViewById(R.id.layoutIndoorSearch);
        frameLayoutPanel.removeAllViews();	// 消除以前可能的view
        frameLayoutPanel.addView(linearLayout);
        frameLayoutPanel.setTag(runnableHide);
        setPaddingForTopBar(linearLayout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        View view = inflater.inflate(R.layout.activity_indoor_routeplan_bottom, null);
        // Bottom padding is 30 scaled pixels; for example, a scaledDensity of 2 gives 60 px.
        view.setPadding(0, 0, 0, (int) (30 * getResources().getDisplayMetrics().scaledDensity));
        frameLayoutPanel.addView(view, layoutParams);
        setupIndoorKey();
        setupStart();
        setupEnd();
        // 测试
        startIndoor.setPoint(new LatLng(39.91738, 116.37978));
        startIndoor.setText("F1");
        endIndoor.setPoint(new LatLng(39.917239, 116.37955));
        endIndoor.setText("F6");

        // Runs last so the bottom bar exists in the hierarchy. It starts hidden and is shown only
        // after a route arrives.
        setupBottomLayout();
    }

    /**
     * Given to both route fields as their exception runnable. It reattaches the shared favorites
     * adapter to each field.
     */
    private Runnable runnableExceptionStartEndIndoor = new Runnable() {

        @Override
        public void run() {
            startIndoor.setAdapter(indoorFavoritesArrayAdapter);
            endIndoor.setAdapter(indoorFavoritesArrayAdapter);
        }
    };

    /**
     * Wires the start field to the favorites list. Text equal to the current-location label,
     * whether typed or set by code, starts a location fetch aimed at this field.
     */
    private void setupStart() {
        startIndoor = findViewById(R.id.start_indoor);
        startIndoor.setAdapter(indoorFavoritesArrayAdapter);
        startIndoor.setRunnableForException(runnableExceptionStartEndIndoor);
        startIndoor.setOnTouchListener(textDropListener);
        // Makes the drop-down as wide as the screen, in pixels.
        startIndoor.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        startIndoor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The match ignores case, and setText calls elsewhere fire this watcher as well.
                if (editable.toString().equalsIgnoreCase(getString(R.string.current_location))) {
                    fetchCurrentLocation(CurrentLocationType.start_indoor, new PointRunnable(startIndoor));
                }

            }
        });
    }

    /**
     * Carries the field that a location fetch should target. run does nothing in this class, so an
     * instance passed as-is only supplies the view.
     */
    protected class PointRunnable implements Runnable {

        public IndoorInfoAutoCompleteTextView view;

        public PointRunnable(IndoorInfoAutoCompleteTextView view) {
            this.view = view;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Swaps text and point between the two fields. The end values are saved first because the end
     * field is overwritten before the start field is set.
     */
    public void exchangeClickIndoor(View v) {
        String nameEndPoi = endIndoor.getText().toString();
        LatLng latLngEndPoi = endIndoor.getPoint();
        endIndoor.setText(startIndoor.getText());
        endIndoor.setPoint(startIndoor.getPoint());
        startIndoor.setText(nameEndPoi);
        startIndoor.setPoint(latLngEndPoi);
    }

    /**
     * Same wiring as setupStart, but for the end field and the end location type.
     */
    private void setupEnd() {
        endIndoor = findViewById(R.id.end_indoor);
        endIndoor.setAdapter(indoorFavoritesArrayAdapter);
        endIndoor.setRunnableForException(runnableExceptionStartEndIndoor);
        endIndoor.setOnTouchListener(textDropListener);
        endIndoor.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        endIndoor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equalsIgnoreCase(getString(R.string.current_location))) {
                    fetchCurrentLocation(CurrentLocationType.end_indoor, new PointRunnable(endIndoor));
                }
            }
        });
    }

    LinearLayout stripContainer;
    private StripListView stripView;

    /**
     * Creates the floor strip, its container and its adapter only once. It requires
     * frameLayoutPanel to be built already. Each call replaces both listeners, so calling it again
     * does not stack handlers.
     */
    @SuppressLint("InflateParams")
    protected void setupIndoorMap() {
        // 打开室内图
        mBaiduMap.setIndoorEnable(true);
        if (stripView == null) {
            stripContainer = new LinearLayout(this);
            stripView = new StripListView(this);
            mFloorListAdapter = new BaseStripAdapter(this);
        }
        // Adds the container only when it is not already a child, so repeated calls never add it
        // twice.
        if (frameLayoutPanel.indexOfChild(stripContainer) == -1) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    (int) (150 * getResources().getDisplayMetrics().scaledDensity));
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(20, 0, 0, 0);
            stripContainer.setLayoutParams(layoutParams);
            stripContainer.setGravity(Gravity.CENTER);
            stripContainer.addView(stripView);
            frameLayoutPanel.addView(stripContainer);
        }
        mBaiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
            @Override
            public void onBaseIndoorMapMode(boolean isIndoorMode, MapBaseIndoorMapInfo mapBaseIndoorMapInfo) {
                // Shows the strip whenever indoor mode starts. A null info returns early, so the
                // floor list and the saved building both keep their previous values.
                if (isIndoorMode) {
                    stripView.setVisibility(View.VISIBLE);
                    if (mapBaseIndoorMapInfo == null) {
                        return;
                    }
                    mFloorListAdapter.setmFloorList(mapBaseIndoorMapInfo.getFloors());
                    stripView.setStripAdapter(mFloorListAdapter);
                } else {
                    stripView.setVisibility(View.GONE);
                }
                mMapBaseIndoorMapInfo = mapBaseIndoorMapInfo;
            }
        });

        // Switches floors by name within the saved building and marks the tapped row as selected.
        // Taps are ignored until a building has been reported.
        stripView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMapBaseIndoorMapInfo == null) {
                    return;
                }
                String floor = (String) mFloorListAdapter.getItem(position);
                mBaiduMap.switchBaseIndoorMapFloor(floor, mMapBaseIndoorMapInfo.getID());
                mFloorListAdapter.setSelectedPostion(position);
                mFloorListAdapter.notifyDataSetInvalidated();

            }
        });
    }

    /**
     * Reads the saved keywords, with an empty set as the default. The adapter receives a new list
     * copied from the set, which is why the result handler adds each keyword to both.
     */
    private void setupIndoorKey() {
        stringSetIndoorKey = new HashSet<String>();
        stringSetIndoorKey = ShareTools.readStringSet(activity, INDOOR_KEY, stringSetIndoorKey);
        indoorKeyAdapter = new NormalArrayAdapter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(stringSetIndoorKey));

        indoorKey = findViewById(R.id.content_indoor);
        indoorKey.setAdapter(indoorKeyAdapter);
        indoorKey.setOnTouchListener(textDropListener);
        indoorKey.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        indoorKey.addTextChangedListener(textWatcher);
    }

    /**
     * Showing rebuilds the poi search object every time and reinstalls the floor strip listeners.
     * Hiding closes the keyboard, turns the indoor map off, restores the title and hides the panel
     * if it has been built.
     */
    private void checkCurrentLayoutVisible(boolean isCheck) {
        if (isCheck) {
            checkAndInit();
            setupSearchObject();
            setupIndoorMap();
            mBaiduMap.setIndoorEnable(true);    // 先打开室内图

            // Sibling panels are hidden before this one becomes visible, so only one panel shows
            // at a time.
            hideSiblingPanels(frameLayoutPanel);
            frameLayoutPanel.setVisibility(View.VISIBLE);
            setTitle(R.string.indoor_search_set);
            checkSlidingUpPanelLayoutAndShow(linearLayout);
        } else {
            hideKeyboard();
            mBaiduMap.setIndoorEnable(false);
            setTitle(R.string.livemap);
            if (frameLayoutPanel != null) {
                frameLayoutPanel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Checks the indoor toggle, which goes through the same path as a user tap.
     */
    public void gotoIndoorSerachPanelClick(View v) {
        setCompoundButton(R.id.indoor_search_set, R.id.slide_indoor_search_set, "R.id.indoor_search_set", true);
    }

    /**
     * Closes the panel by running the same runnable stored in its tag.
     */
    public void closeSubSlideUpLayoutIndoor(View v) {
        runnableHide.run();
    }

    private PoiSearch mPoiSearch = null;

    /**
     * Searches the focused building for the keyword text. Search objects are created on demand
     * when the panel path has not yet made them.
     */
    public void indoorSearchClick(View v) {
        if (mPoiSearch == null) {
            setupSearchObject();
            setupIndoorMap();
        }
        MapBaseIndoorMapInfo mapBaseIndoorMapInfo = mBaiduMap.getFocusedBaseIndoorMapInfo();
        // With no building in focus, no building ID exists for the request, so the strip is hidden
        // and the user is asked to bring an indoor map on screen.
        if (mapBaseIndoorMapInfo == null) {
            stripView.setVisibility(View.GONE);
            Toast.makeText(activity, "当前无室内图，无法搜索，将室内图移入屏幕内", Toast.LENGTH_SHORT).show();
            return;
        }
        PoiIndoorOption option = new PoiIndoorOption()
                .poiIndoorBid(mapBaseIndoorMapInfo.getID())
                .poiIndoorWd(indoorKey.getText().toString());
        mPoiSearch.searchPoiIndoor(option);
    }

    private void setupSearchObject() {
        // Releases any earlier instance before creating a new one, so each panel show leaves
        // exactly one live listener.
        if (mPoiSearch != null) mPoiSearch.destroy();
        mPoiSearch = PoiSearch.newInstance();

        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            public void onGetPoiResult(PoiResult result) {
            }

            // Clears the map first, so earlier markers and overlays disappear even when nothing is
            // found. Errors other than "not found" and "no error" leave the map empty without a
            // message.
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
                mBaiduMap.clear();
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    Toast.makeText(activity, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 记录关键字
                String keyword = indoorKey.getText().toString();
                // The keyword is saved only on success, and only when the adapter lacks it;
                // searching "cafe" twice stores it once.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // 不存在时才添加
                    if (indoorKeyAdapter.getPosition(keyword) == -1) {
                        indoorKeyAdapter.add(keyword);
                        stringSetIndoorKey.add(keyword);
                        ShareTools.writeStringSet(activity, INDOOR_KEY, stringSetIndoorKey);
                        indoorKeyAdapter.notifyDataSetChanged();
                    }

                    MyIndoorPoiOverlay overlay = new MyIndoorPoiOverlay(mBaiduMap);
                    // Registering the overlay as the marker click listener is what makes its
                    // onPoiClick run.
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(result);
                    overlay.addToMap();
                    overlay.zoomToSpan();    //将result中所有的poi在一个屏幕内展示
                }
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
            }
        });
    }

    /**
     * The popup tag is either a PoiIndoorInfo or a NodeInfo; anything that is not the former is
     * cast to NodeInfo, and a null tag is skipped. The selection becomes the destination and the
     * start is set to the current location.
     */
    public void gotoRoutePoiDetailIndoor(View v) {
        if (mPopName.getTag() instanceof PoiIndoorInfo) {
            PoiIndoorInfo poi = (PoiIndoorInfo) mPopName.getTag();
            if (poi != null) {
                endIndoor.setText(getNameTag(poi));
                endIndoor.setPoint(poi.latLng);
                startIndoor.setText(R.string.current_location);
                fetchCurrentLocation(CurrentLocationType.start_indoor, new PointRunnable(startIndoor));
            }
        } else {    // NodeInfo
            NodeInfo poi = (NodeInfo) mPopName.getTag();
            if (poi != null) {
                endIndoor.setText(poi.title);
                endIndoor.setPoint(poi.point);
                startIndoor.setText(R.string.current_location);
                fetchCurrentLocation(CurrentLocationType.start_indoor, new PointRunnable(startIndoor));
            }
        }

    }

    /**
     * Shares the selected item's name and point, choosing by tag type in the same way as
     * gotoRoutePoiDetailIndoor.
     */
    public void shareLocationPoiDetailIndoor(View v) {
        if (mPopName.getTag() instanceof PoiIndoorInfo) {
            PoiIndoorInfo poi = (PoiIndoorInfo) mPopName.getTag();
            if (poi != null) {
                shareLocationWithParams(getNameTag(poi), poi.latLng);
            }
        } else {    // NodeInfo
            NodeInfo poi = (NodeInfo) mPopName.getTag();
            if (poi != null) {
                shareLocationWithParams(poi.title, poi.point);
            }
        }
    }

    /**
     * Copies the selected popup item into the start field, with both its text and its point.
     */
    public void setStartIndoorClick(View v) {
        if (mPopName.getTag() instanceof PoiIndoorInfo) {
            PoiIndoorInfo poi = (PoiIndoorInfo) mPopName.getTag();
            if (poi != null) {
                startIndoor.setText(getNameTag(poi));
                startIndoor.setPoint(poi.latLng);
            }
        } else {    // NodeInfo
            NodeInfo poi = (NodeInfo) mPopName.getTag();
            if (poi != null) {
                startIndoor.setText(poi.title);
                startIndoor.setPoint(poi.point);
            }
        }
    }

    /**
     * Copies the selected popup item into the end field, with both its text and its point.
     */
    public void setEndIndoorClick(View v) {
        if (mPopName.getTag() instanceof PoiIndoorInfo) {
            PoiIndoorInfo poi = (PoiIndoorInfo) mPopName.getTag();
            if (poi != null) {
                endIndoor.setText(getNameTag(poi));
                endIndoor.setPoint(poi.latLng);
            }
        } else {    // NodeInfo
            NodeInfo poi = (NodeInfo) mPopName.getTag();
            if (poi != null) {
                endIndoor.setText(poi.title);
                endIndoor.setPoint(poi.point);
            }
        }
    }

    private RoutePlanSearch mSearchRoutePlan;
    private IndoorRouteOverlay indoorRouteOverlay;

    /**
     * Only the indoor walking result is handled; every other route type is ignored.
     */
    private void setupRoutePlanSearch() {
        mSearchRoutePlan = RoutePlanSearch.newInstance();

        mSearchRoutePlan.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {

            }

            public void onGetTransitRouteResult(TransitRouteResult result) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {
                /*
                 * 利用IndoorRouteLine.IndoorRouteStep获得每一step的信息 如location,instructions
                 * 室内route相关信息
                 */
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // The previous route leaves the map before the new one is drawn.
                    if (indoorRouteOverlay != null) indoorRouteOverlay.removeFromMap();
                    IndoorRouteOverlay overlay = new IndoorRouteOverlay(mBaiduMap);
                    indoorRouteOverlay = overlay;
                    // Only the first route line is used. Resetting nodeIndex makes stepping begin
                    // again from the start of the new route.
                    mIndoorRouteline = result.getRouteLines().get(0);
                    nodeIndex = -1;
                    layoutBottom.setVisibility(View.VISIBLE);
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } else {
                    Toast.makeText(activity, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }
        });
    }

    private void setupBottomLayout() {
        layoutBottom = findViewById(R.id.bottom_route_plan_indoor);
        layoutBottom.setVisibility(View.GONE);
    }

    /**
     * Turns the indoor map on if needed and hides the step bar until a new result arrives. The two
     * nodes are built from each field's stored point and its text.
     */
    public void calClickRoutePlanIndoor(View v) {
        if (!mBaiduMap.isBaseIndoorMapMode()) {
            mBaiduMap.setIndoorEnable(true);
        }
        hideKeyboard();
        layoutBottom.setVisibility(View.GONE);
        IndoorPlanNode startNode = new IndoorPlanNode(startIndoor.getPoint(), startIndoor.getText().toString());
        IndoorPlanNode endNode = new IndoorPlanNode(endIndoor.getPoint(), endIndoor.getText().toString());
        IndoorRoutePlanOption planOption = new IndoorRoutePlanOption().from(startNode).to(endNode);
        // The route search object is created lazily on the first route request and kept for later
        // ones.
        if (mSearchRoutePlan == null) {
            setupRoutePlanSearch();
        }
        mSearchRoutePlan.walkingIndoorSearch(planOption);
    }

    /**
     * Saves the selected item as a favorite unless a favorite with the same name already exists.
     * An add result of 1 counts as success; any other result shows the failure message. Tags of
     * any other type are ignored.
     */
    public void saveFavoritePoiDetailIndoor(View v) {
        Object obj = mPopName.getTag();
        if (obj instanceof PoiIndoorInfo) {
            PoiIndoorInfo poi = (PoiIndoorInfo) mPopName.getTag();
            if (poi != null) {
                String name = getNameTag(poi);
                IndoorInfo info = new IndoorInfo(name, poi.latLng);
                if (!indoorFavoritesArrayAdapter.checkExists(name)) {
                    if (indoorInfoManager.add(info) == 1)
                        Toast.makeText(activity, R.string.add_well_indoor, Toast.LENGTH_LONG).show();
                    else    // 插入为0
                        Toast.makeText(activity, R.string.add_fail_might_added_indoor, Toast.LENGTH_LONG).show();
                }
            }
        } else if (obj instanceof NodeInfo) {
            NodeInfo poi = (NodeInfo) mPopName.getTag();
            if (poi != null) {
                String name = poi.title;
                IndoorInfo info = new IndoorInfo(name, poi.point);
                if (!indoorFavoritesArrayAdapter.checkExists(name)) {
                    if (indoorInfoManager.add(info) == 1)
                        Toast.makeText(activity, R.string.add_well_indoor, Toast.LENGTH_LONG).show();
                    else    // 插入为0
                        Toast.makeText(activity, R.string.add_fail_might_added_indoor, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Shows the shared popup at the position and centres the map on it. The tag stores the
     * selected item for the popup buttons to read.
     */
    private void showNodeInfo(String title, LatLng position, Object tag) {
        if (mPop == null) {
            mPop = inflater.inflate(R.layout.activity_indoor_poi_infowindow, null, false);

        }
        // mPopName is shared with PoiSearchActivity, which points it at its own popup's title.
        mPopName = mPop.findViewById(R.id.thename_poi);
        mPopName.setText("");
        // The popup is drawn 47 pixels above the given position.
        mBaiduMap.showInfoWindow(new InfoWindow(mPop, position, -47));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
        mPopName.setText(title);
        mPopName.setTag(tag);
    }

    /**
     * Builds the label from name and floor; for example, name "X" and floor "F2" give "X,在F2层".
     */
    protected String getNameTag(PoiIndoorInfo poi) {
        return poi.name + ",在" + poi.floor + "层";
    }

    /**
     * Minimal selection record for route steps, holding only the title and point read back by the
     * popup handlers.
     */
    private class NodeInfo {
        NodeInfo(String title, LatLng point) {
            this.title = title;
            this.point = point;
        }

        LatLng point;
        String title;
    }

    /**
     * Overlay for indoor search results that opens the shared popup when a marker is tapped.
     */
    private class MyIndoorPoiOverlay extends IndoorPoiOverlay {
        public MyIndoorPoiOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public boolean onPoiClick(int index) {
            checkAdsShow();
            // The index selects an entry from the same result list that was passed to setData.
            PoiIndoorInfo poi = getIndoorPoiResult().getmArrayPoiInfo().get(index);
            mBaiduMap.hideInfoWindow();
            showNodeInfo(getNameTag(poi), poi.latLng, poi);
            return false;
        }
    }

    /**
     * Steps through the current route while the indoor map is shown. With 3 steps starting at -1,
     * "next" goes to 0, 1 and then 2, and a fourth "next" returns. "Previous" returns at 0 or -1.
     * Any other view keeps the current index.
     */
    public void nodeClickRoutePlanIndoor(View v) {
        if (!mBaiduMap.isBaseIndoorMapMode()) {
            Toast.makeText(activity, "请打开室内图或将室内图移入屏幕内", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mIndoorRouteline == null) {
            return;
        } else if (mIndoorRouteline.getAllStep() == null) {
            return;
        }
        if (nodeIndex == -1 && v.getId() == R.id.pre_routeplan_indoor) {
            return;
        }
        if (v.getId() == R.id.next_routeplan_indoor) {
            if (nodeIndex < mIndoorRouteline.getAllStep().size() - 1) {
                nodeIndex++;
            } else {
                return;
            }
        } else if (v.getId() == R.id.pre_routeplan_indoor) {
            if (nodeIndex > 0) {
                nodeIndex--;
            } else {
                return;
            }
        }
        IndoorRouteLine.IndoorRouteStep routeStep = mIndoorRouteline.getAllStep().get(nodeIndex);
        LatLng nodeLocation = routeStep.getEntrace().getLocation();
        String nodeTitle = routeStep.getInstructions();
        // Steps with no location or no instructions are skipped, and the index still moves past
        // them.
        if (nodeLocation == null || nodeTitle == null) {
            return;
        }
        // 移动节点至中心
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
        // show popup
        showNodeInfo(routeStep.getFloorId() + ":" + nodeTitle, nodeLocation, new NodeInfo(nodeTitle, nodeLocation));

        // Uses the building ID saved by the indoor map listener, so the map switches to the floor
        // of the step being shown; until a building has been reported the floor stays.
        if (mMapBaseIndoorMapInfo != null)
            mBaiduMap.switchBaseIndoorMapFloor(routeStep.getFloorId(), mMapBaseIndoorMapInfo.getID());
        // Redraws the floor list after the floor switch.
        mFloorListAdapter.notifyDataSetInvalidated();

    }

    /**
     * Releases whichever search objects were created; either may still be null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPoiSearch != null)
            mPoiSearch.destroy();
        if (mSearchRoutePlan != null)
            mSearchRoutePlan.destroy();
    }

    /**
     * Reapplies top-bar padding to the panel layout after the fullscreen state changes.
     */
    @Override
    protected void applyFullscreen() {
        super.applyFullscreen();
        setPaddingForTopBar(linearLayout);
    }
}
