/*
 * Adds a bus and subway line search panel to the map screen. A city-wide keyword search collects
 * the ids of matching line results, then each id is looked up in turn and the chosen line is drawn
 * as an overlay whose stations can be stepped through. The panel is built lazily the first time
 * its toggle is checked, and searchButtonProcessBusLine, searchNextBusline and nodeClick depend on
 * that having happened. Results flow from onGetPoiResult into searchNextBusline and on to
 * onGetBusLineResult, which stores the route, resets nodeIndex and records the typed city and line
 * name in persisted history sets. The district search subclass reuses the city history, the
 * drop-down touch handler and the top padding logic.
 */
package dsg.app.baidumapapplib;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dsg.mapcommonlib.NormalArrayAdapter;
import app.dsg.mapcommonlib.ShareTools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BusLineOverlay;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 公交线路搜索并在地图上显示公交路线
 */
public abstract class BusLineSearchActivity extends ShareActivity implements OnGetPoiSearchResultListener, OnGetBusLineSearchResultListener,
        BaiduMap.OnMapClickListener {

    /**
     * Preference key under which the set of searched line names is saved; CITY_SET is protected so
     * subclasses add to the same city history.
     */
    private static final String BUS_SET = "BUS_SET";
    protected static final String CITY_SET = "CITY_SET";

    /**
     * Drop-down suggestions for the line field, seeded from the saved set and extended after each
     * successful line result.
     */
    private ArrayAdapter<String> busAdapter;

    private BusLineOverlay overlay;

    private View mBtnPre = null; // 上一个节点
    private View mBtnNext = null; // 下一个节点
    /**
     * -2 means no line has been loaded, so nodeClick ignores taps; onGetBusLineResult sets -1,
     * meaning a route is shown but no station is selected yet; 0 and above index into the route's
     * stations.
     */
    private int nodeIndex = -2; // 节点索引,供浏览节点时使用
    private BusLineResult route = null; // 保存公交路线数据的变量，供浏览节点时使用

    /**
     * Ids of line results from the last keyword search, in result order; busLineIndex is the next
     * one searchNextBusline will request, wrapping to 0 at the end.
     */
    private List<String> busLineIDList = null;
    private int busLineIndex = 0;

    private String currentCity;
    private String currentBus;
    private AutoCompleteTextView editCity;
    private AutoCompleteTextView editBus;

    private Set<String> stringSetBus;

    protected PoiSearch poiSearch = null;// poi搜索模块
    private BusLineSearch mBusLineSearch = null; // 公交线路详情搜索模块

    /**
     * Opens the suggestion list on any touch. Exceptions from showDropDown are swallowed, and
     * false is returned so the field still gets its normal touch handling such as focus and cursor
     * placement.
     */
    protected View.OnTouchListener textDropListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                ((AutoCompleteTextView) v).showDropDown();
            } catch (Exception e) {
            }
            return false;
        }
    };
    /**
     * Only the bus-search toggle id opens or closes the panel, but the checked state is persisted,
     * ads are refreshed and padding is re-applied for whichever button fired.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton v, boolean checked) {
            recordEvent("busline", "isChecked=" + checked);
            int id = v.getId();
            if (id == R.id.search_bus_line) {
                checkCurrentLayoutVisible(checked);
            }

            writeForCompoundButton(id, v);
            checkAdsShow();
            setPaddingForTopBar(linearLayoutTop);
        }
    };

    /**
     * Sets the bus-search toggle to unchecked; it is stored as the panel's tag in checkAndInit so
     * the close action travels with the panel view.
     */
    private Runnable runnableHide = new Runnable() {

        @Override
        public void run() {
            setCompoundButton(R.id.search_bus_line, R.id.slide_search_bus_line, "R.id.search_bus_line", false);
        }
    };
    private FrameLayout frameLayoutPanel;
    private LinearLayout linearLayoutTop;
    private View mPopBusline;
    private TextView mPopbusLineText;
    protected Set<String> stringSetCity;
    protected NormalArrayAdapter cityAdapter;
    protected boolean isBusLineSearch = false;

    /**
     * Routes station taps into the same selection path as the previous and next buttons, so a
     * tapped station becomes nodeIndex and gets the info window; returning false leaves the tap
     * unconsumed.
     */
    private class BusLineOverlayExt extends BusLineOverlay {

        public BusLineOverlayExt(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onBusStationClick(int index) {
            nodeIndex = index;
            processBusStopClick();

            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stringSetCity = new HashSet<String>();
        // The empty set is passed in as the default value for when no names have been stored yet.
        stringSetCity = ShareTools.readStringSet(activity, CITY_SET, stringSetCity);
        cityAdapter = new NormalArrayAdapter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(stringSetCity));

        stringSetBus = new HashSet<String>();
        stringSetBus = ShareTools.readStringSet(activity, BUS_SET, stringSetBus);
        busAdapter = new NormalArrayAdapter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(stringSetBus));

        // Restores the saved toggle state; if it was checked, the panel is built and shown right
        // away, which also creates the overlay.
        checkCurrentLayoutVisible(readAndSetCompoundButton(R.id.search_bus_line, R.id.slide_search_bus_line, "R.id.search_bus_line", false, listener));

        mBaiduMap.setOnMapClickListener(this);
        // 初始化搜索模块，注册事件监听
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        // overlay is still null here unless the restored state built the panel above; checkAndInit
        // registers it again once it is created.
        mBaiduMap.setOnMarkerClickListener(overlay);
    }

    protected TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

    };

    /**
     * Builds the panel once, guarded by linearLayoutTop. It inflates the top and bottom bars into
     * layoutBus, wires the fields, hides the previous and next buttons until a line is loaded, and
     * creates the line search module, the id list and the overlay that the search methods need.
     */
    private void checkAndInit() {
        if (linearLayoutTop == null) {
            linearLayoutTop = (LinearLayout) inflater.inflate(R.layout.activity_sliding_bus, null);
            frameLayoutPanel = findViewById(R.id.layoutBus);
            // Clears the container so the two bars are its only children, top first, then bottom.
            frameLayoutPanel.removeAllViews();
            frameLayoutPanel.addView(linearLayoutTop);

            View linearLayoutBottom = inflater.inflate(R.layout.bus_layout_bottom, null);
            frameLayoutPanel.addView(linearLayoutBottom);

            frameLayoutPanel.setTag(runnableHide);

            setPaddingForTopBar(linearLayoutTop);

            setupEdits();

            mBtnPre = findViewById(R.id.pre);
            mBtnNext = findViewById(R.id.next);
            mBtnPre.setVisibility(View.INVISIBLE);
            mBtnNext.setVisibility(View.INVISIBLE);
            // 初始化搜索模块，注册事件监听
            mBusLineSearch = BusLineSearch.newInstance();
            mBusLineSearch.setOnGetBusLineSearchResultListener(this);
            busLineIDList = new ArrayList<String>();
            overlay = new BusLineOverlayExt(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
        }
    }

    private void setupEdits() {

        editCity = findViewById(R.id.city);
        editBus = findViewById(R.id.search_bus_edit);
        editBus.setAdapter(busAdapter);

        editCity.setAdapter(cityAdapter);

        editCity.setOnTouchListener(textDropListener);
        editBus.setOnTouchListener(textDropListener);

        // Both drop-downs span the full screen width in pixels.
        editBus.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        editCity.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);

        editCity.addTextChangedListener(textWatcher);
        editBus.addTextChangedListener(textWatcher);

    }

    public void closeSubSlideUpLayoutBus(View v) {
        setCompoundButton(R.id.search_bus_line, R.id.slide_search_bus_line, "R.id.search_bus_line", false);
    }

    /**
     * When checked, the panel is built on first use, other side panels are hidden and this one is
     * shown. When unchecked, the panel is hidden and the line overlay is taken off the map; the
     * null checks cover a toggle that was never opened.
     */
    private void checkCurrentLayoutVisible(boolean checked) {
        if (checked) {
            checkAndInit();
            setTitle(R.string.search_bus_line);

            // 移除其它边缘条
            hideSiblingPanels(frameLayoutPanel);

            frameLayoutPanel.setVisibility(View.VISIBLE);

            checkSlidingUpPanelLayoutAndShow(linearLayoutTop);
        } else {
            setTitle(R.string.livemap);

            if (frameLayoutPanel != null)
                frameLayoutPanel.setVisibility(View.GONE);

            if (overlay != null) {
                overlay.removeFromMap();
            }
        }
    }

    /**
     * A null bar means the panel has not been built yet. With `full` false the bar is pushed down
     * by getPaddingDp pixels; otherwise all padding is zero.
     */
    protected void setPaddingForTopBar(View topBar) {
        if (topBar == null)
            return;

        if (!full) {
            topBar.setPadding(0, getPaddingDp(), 0, 0);
        } else
            topBar.setPadding(0, 0, 0, 0);
    }

    /**
     * Converts 60 dp to pixels with the screen density, truncating; at density 2.75 this gives
     * 165.
     */
    protected int getPaddingDp() {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (60 * scale);
    }

    /**
     * Re-applies the top padding after the fullscreen state changes.
     */
    @Override
    protected void applyFullscreen() {
        super.applyFullscreen();
        setPaddingForTopBar(linearLayoutTop);
    }

    /**
     * Starts a new lookup: it clears the previous ids and hides the node buttons, stores the typed
     * city and line text for the history update in onGetBusLineResult, and sends a city keyword
     * search whose result arrives in onGetPoiResult. Needs checkAndInit to have run.
     */
    public void searchButtonProcessBusLine(View v) {
        isBusLineSearch = true;
        busLineIDList.clear();
        busLineIndex = 0;
        mBtnPre.setVisibility(View.INVISIBLE);
        mBtnNext.setVisibility(View.INVISIBLE);
        currentCity = editCity.getText().toString();
        currentBus = editBus.getText().toString();
        poiSearch.searchInCity(new PoiCitySearchOption().city(currentCity).keyword(currentBus));
        checkAdsShow();
    }

    /**
     * Requests details for the next stored line id and advances the index, wrapping to the start.
     * With three ids and busLineIndex 3, the index resets to 0, id 0 is searched and the index
     * becomes 1. With no ids, nothing is sent. The city is read again from the field, not from
     * currentCity.
     */
    public void searchNextBusline(View v) {
        isBusLineSearch = true;

        if (busLineIndex >= busLineIDList.size()) {
            busLineIndex = 0;
        }
        if (busLineIndex >= 0 && busLineIndex < busLineIDList.size() && busLineIDList.size() > 0) {
            mBusLineSearch.searchBusLine((new BusLineSearchOption().city(((EditText) findViewById(R.id.city)).getText().toString())
                    .uid(busLineIDList.get(busLineIndex))));
            busLineIndex++;
        }

        checkAdsShow();
    }

    /**
     * 浏览路线节点调用
     */
    public void nodeClick(View v) {
        checkAdsShow();
        // Ignores taps before any line has loaded (-2), or while route is null after a new keyword
        // result.
        if (nodeIndex < -1 || route == null || nodeIndex >= route.getStations().size()) {
            return;
        }
        // Previous stops at the first station and next stops at the last. From -1, next selects
        // station 0, while previous leaves nothing selected. With five stations, pressing next
        // repeatedly moves through 0 to 4 and then stays at 4.
        if (mBtnPre.equals(v) && nodeIndex > 0) {
            // 对节点索引-1
            nodeIndex--;

        }
        if (mBtnNext.equals(v) && nodeIndex < (route.getStations().size() - 1)) {
            // 对节点索引+1
            nodeIndex++;

        }
        processBusStopClick();
    }

    /**
     * Centres the map on the selected station and shows its title in an info window anchored there
     * with no vertical offset; does nothing while nodeIndex is -1.
     */
    private void processBusStopClick() {
        // 移动节点至中心
        if (nodeIndex >= 0) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(route.getStations().get(nodeIndex).getLocation()));
            checkPopBusline();

            mPopbusLineText.setText(route.getStations().get(nodeIndex).getTitle());
            mBaiduMap.showInfoWindow(new InfoWindow(mPopBusline, route.getStations().get(nodeIndex).getLocation(), 0));
        }
    }

    /**
     * Inflates the info-window view once and reuses it for every station.
     */
    private void checkPopBusline() {
        if (mPopBusline == null) {
            mPopBusline = inflater.inflate(R.layout.activity_busline_infowindow, null, false);
            mPopbusLineText = mPopBusline.findViewById(R.id.info);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases both search modules before the superclass teardown; mBusLineSearch is null if
        // the panel was never opened.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (mBusLineSearch != null) {
            mBusLineSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Does nothing when no view has focus.
     */
    protected void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Failures only show a message. On success, the city and line text are added to their adapters
     * and saved sets if not already listed, the route replaces any earlier one with no station
     * selected, and the overlay is redrawn and zoomed to fit the line.
     */
    @Override
    public void onGetBusLineResult(BusLineResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.sorry_no_result, Toast.LENGTH_LONG).show();
            return;
        }

        hideKeyboard();

        if (cityAdapter.getPosition(currentCity) == -1) {
            cityAdapter.add(currentCity);
            stringSetCity.add(currentCity);
            ShareTools.writeStringSet(activity, CITY_SET, stringSetCity);
            cityAdapter.notifyDataSetChanged();
        }

        if (busAdapter.getPosition(currentBus) == -1) {
            busAdapter.add(currentBus);
            stringSetBus.add(currentBus);
            ShareTools.writeStringSet(activity, BUS_SET, stringSetBus);
            busAdapter.notifyDataSetChanged();
        }

        this.route = result;
        nodeIndex = -1;
        // Clears every map overlay, then resets the overlay's own items before setting new data,
        // so nothing from the previous line remains.
        mBaiduMap.clear();

        overlay.removeFromMap();
        overlay.setData(result);
        overlay.addToMap();
        overlay.zoomToSpan();

        mBtnPre.setVisibility(View.VISIBLE);
        mBtnNext.setVisibility(View.VISIBLE);

        Toast.makeText(this, result.getBusLineName(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Collects the ids of results typed as bus or subway lines, dropping other places, and
     * immediately requests the first one. route is cleared afterwards, so the node buttons stay
     * inactive until onGetBusLineResult stores the new line.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        // Marks the keyword stage as finished, on failure as well as on success.
        isBusLineSearch = false;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.sorry_no_result, Toast.LENGTH_LONG).show();
            return;
        }

        busLineIDList.clear();
        for (PoiInfo info : result.getAllPoi()) {
            if (info.type == PoiInfo.POITYPE.BUS_LINE || info.type == PoiInfo.POITYPE.SUBWAY_LINE) {
                busLineIDList.add(info.uid);
            }
        }
        searchNextBusline(null);

        route = null;

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    /**
     * Any map tap closes the station info window.
     */
    @Override
    public void onMapClick(LatLng point) {
        mBaiduMap.hideInfoWindow();
    }

    /**
     * Returning false leaves POI taps unhandled here.
     */
    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

}
