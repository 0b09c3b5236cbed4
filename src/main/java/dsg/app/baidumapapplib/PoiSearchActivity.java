/*
 * Adds a sliding POI search panel to an offline-map activity: keyword suggestions, paged city
 * search, search inside the visible map area, and results shown as tappable markers that open a
 * detail popup. onCreate reads the saved state of the POI switch, and checkAndInit inflates the
 * panel the first time it is shown. Button handlers set searchType, loadIndex and isSearchNearby
 * and send requests through poiSearch; onGetPoiResult and onGetPoiDetailResult read those flags
 * when the answers arrive. The popup title's tag holds the last detail result, which the route,
 * share and favorite buttons read, and fetchCurrentLocation fills the start or end point from a
 * single location fix.
 */
package dsg.app.baidumapapplib;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dsg.mapcommonlib.NormalArrayAdapter;
import app.dsg.mapcommonlib.ShareTools;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.favorite.FavoritePoiInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class PoiSearchActivity extends OfflineActivity implements OnGetSuggestionResultListener {
    // 搜索相关
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * Default centre and radius; showNearbyArea takes its own parameters with the same names, so
     * inside that method these fields are hidden.
     */
    private LatLng center = new LatLng(39.92235, 116.380338);
    private int radius = 100;
    private LatLng southwest = new LatLng(39.92235, 116.380338);
    private LatLng northeast = new LatLng(39.947246, 116.414977);
    /**
     * Starting rectangle built from the two corners above. searchBoundProcess replaces it with the
     * visible map area, and onGetPoiResult draws it again when searchType is 3.
     */
    private LatLngBounds searchbound = new LatLngBounds.Builder().include(southwest).include(northeast).build();
    /**
     * 0 until a search runs; then 1 for a city search, 2 for a nearby search and 3 for a bound
     * search. Only the value 3 is tested in this file.
     */
    private int searchType = 0;
    private List<String> suggest;
    private AutoCompleteTextView keyWordsView = null;
    private ArrayAdapter<String> keyWordsAdapter = null;
    /**
     * The detail popup view, inflated on the first successful detail result and reused after that.
     */
    private View mPop;
    protected TextView mPopName;
    private AutoCompleteTextView mCity;//用于输入城市，搜索等
    private AutoCompleteTextView mNearbyRadius;//用于输入周边半径
    private ArrayAdapter<String> searchNeardyRadiusAdapter;
    /**
     * Radii used in past searches, stored under POI_NEARBY_RADIUS. The set and the adapter's list
     * are separate copies, so saveCityPoi has to add to both.
     */
    private Set<String> stringSetNeardyRadius;

    /**
     * Route start and end inputs and points; the location listener and gotoRouteWithParams fill in
     * the points and plan nodes.
     */
    protected FavoriteAutoCompleteTextView editStart;
    protected FavoriteAutoCompleteTextView editEnd;
    protected LatLng pointStart;
    protected LatLng pointEnd;
    protected PlanNode planNodeStart;
    protected PlanNode planNodeEnd;

    private static final String POI_NEARBY_RADIUS = "POI_NEARBY_RADIUS";

    public PoiSearchActivity() {
    }

    /**
     *
     * 设置搜索半径自动补全控件适配器
     */
    void setupAutoTextViewNearbyRadius() {
        stringSetNeardyRadius = new HashSet<>();
        // The empty set is passed as the default, so a missing preference gives an empty list.
        stringSetNeardyRadius = app.dsg.mapcommonlib.ShareTools.readStringSet(activity, POI_NEARBY_RADIUS, stringSetNeardyRadius);
        searchNeardyRadiusAdapter = new NormalArrayAdapter(getApplicationContext(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(stringSetNeardyRadius));
        mNearbyRadius = findViewById(R.id.searchNeardyRadius);
        mNearbyRadius.setAdapter(searchNeardyRadiusAdapter);
        mNearbyRadius.setOnTouchListener(textDropListener);
        // Makes the dropdown as wide as the screen.
        mNearbyRadius.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);

    }

    /**
     * Turns the POI switch off through setCompoundButton, so its change listener hides the panel.
     * checkAndInit also stores it as the panel's tag.
     */
    private Runnable runnableHide = new Runnable() {
        @Override
        public void run() {
            setCompoundButton(R.id.poisearch_set, R.id.slide_poisearch_set, "R.id.poisearch_set", false);
        }
    };
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Only the POI switch changes the panel, but every switch this listener is attached to
            // has its state written, the ads checked and the top padding refreshed.
            int id = compoundButton.getId();
            if (id == R.id.poisearch_set) {
                checkCurrentLayoutVisible(isChecked);
            }
            writeForCompoundButton(id, compoundButton);
            checkAdsShow();
            setPaddingForTopBar(linearLayout);
        }
    };


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved switch state, defaulting to off. When it is off, frameLayoutPanel is
        // still null, so checkCurrentLayoutVisible only sets the title.
        boolean poisearch = readAndSetCompoundButton(R.id.poisearch_set, R.id.slide_poisearch_set, "R.id.poisearch_set", false, listener);
        checkCurrentLayoutVisible(poisearch);
    }

    /**
     * Whether the my-location layer was on before fetchCurrentLocation turned it on.
     */
    protected boolean isCurrentLocationEnabled = false;
    /**
     * Passed with the location permission request in gotoRouteWithParams.
     */
    protected final int LOCATION_PERMISSION_REQUEST_CODE = 1000;
    protected enum CurrentLocationType{start, end , start_indoor, end_indoor}
    protected LocationClient locationClient;

    private FrameLayout frameLayoutPanel;
    private LinearLayout linearLayout;//滑动面板第一层
    private LinearLayout poiSearchLayout;//poi搜索第二层
    private EditText locationText;//地理编码后的地址输入框
    private EditText nameText;

    /**
     * Builds the panel once, using frameLayoutPanel as the flag. The inflated layout must be added
     * to the activity before the findViewById calls below, or they return null.
     */
    private void checkAndInit() {
        if (frameLayoutPanel != null)return;
        linearLayout = (LinearLayout) inflater.inflate(R.layout.activity_sliding_poi, null);
        frameLayoutPanel = findViewById(R.id.layoutPoiSearch);
        // Removes whatever the container already holds, so only the inflated panel is shown.
        frameLayoutPanel.removeAllViews();
        frameLayoutPanel.addView(linearLayout);
        frameLayoutPanel.setTag(runnableHide);

        locationText = findViewById(R.id.pt_poi);
        nameText = findViewById(R.id.name_poi);


        setPaddingForTopBar(linearLayout);
        poiSearchLayout = findViewById(R.id.poi_search_layout);
        updateSlidingLayout(poiSearchLayout);
        setupSearchNearbyButtons(R.id.recyclerViewNearbyButtons);

        mCity = findViewById(R.id.city_poi);
        mCity.setAdapter(cityAdapter);
        mCity.setOnTouchListener(textDropListener);
        mCity.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        mCity.addTextChangedListener(textWatcher);

        setupAutoTextViewNearbyRadius();

        // 初始化搜索模块，注册搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        keyWordsView = findViewById(R.id.searchkey_poi);
        keyWordsAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line);
        keyWordsView.setAdapter(keyWordsAdapter);
        // Suggestions start after one typed character.
        keyWordsView.setThreshold(1);

        /**
         * 当输入关键字变化时，动态更新建议列表
         */
        keyWordsView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                // Clearing the box sends no request.
                if (cs.length() <= 0) {
                    return;
                }
                // For a city search the city box limits the suggestions. For a nearby search the
                // reverse-geocoded address in nameText is sent as the city instead.
                if (!isSearchNearby) {
                    String city = mCity.getText().toString();
                    /**
                     * 使用建议搜索服务获取建议列表，结果在onSuggestionResult()中更新
                     */
                    mSuggestionSearch
                            .requestSuggestion((new SuggestionSearchOption())
                                    .keyword(cs.toString()).city(city));
                } else {
                    String city = nameText.getText().toString();
                    /**
                     * 使用建议搜索服务获取建议列表，结果在onSuggestionResult()中更新
                     */
                    mSuggestionSearch
                            .requestSuggestion((new SuggestionSearchOption())
                                    .keyword(cs.toString()).city(city));
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Recomputes the panel layout for the new screen orientation.
        updateSlidingLayout(poiSearchLayout);
    }


    /**
     * Layout click handler; closes the panel the same way as turning the switch off.
     */
    public void closeSubSlideUpLayoutPoi(View view) {
        runnableHide.run();
    }

    /**
     * Shows the panel if either the POI switch or the city switch is saved as on. The panel is
     * built first if it does not exist yet, and other panels are hidden.
     */
    private void updateLayoutPoi() {
        boolean isChecked = ShareTools.readBoolean(activity, "R.id.poisearch_set", false);
        boolean isChecked_city = ShareTools.readBoolean(activity, "R.id.poisearch_set_city", false);

        if (isChecked) {
            checkAndInit();
            hideSiblingPanels(frameLayoutPanel);
            if (frameLayoutPanel != null) {
                frameLayoutPanel.setVisibility(View.VISIBLE);
                checkSlidingUpPanelLayoutAndShow(linearLayout);
            }
        }
        if (isChecked_city) {
            checkAndInit();
            if (frameLayoutPanel != null) {
                hideSiblingPanels(frameLayoutPanel);
                frameLayoutPanel.setVisibility(View.VISIBLE);
                checkSlidingUpPanelLayoutAndShow(linearLayout);

            }
        }
    }

    /**
     * On: builds and shows the panel, brings it to the front and asks its parent to lay out and
     * redraw again. Off: restores the map title and hides the panel if it was ever built.
     */
    private void checkCurrentLayoutVisible(boolean isChecked) {
        if (isChecked) {
            checkAndInit();
            setTitle(R.string.poisearch_set);
            hideSiblingPanels(frameLayoutPanel);
            frameLayoutPanel.setVisibility(View.VISIBLE);
            checkSlidingUpPanelLayoutAndShow(linearLayout);

            frameLayoutPanel.bringToFront();

            // 记住，一个 parent 下的通知不够，必须要将上一级父 View 的布局进行重绘。
            frameLayoutPanel.getParent().requestLayout();
            ((View) frameLayoutPanel.getParent()).invalidate();
        } else {
            setTitle(R.string.livemap);
            if (frameLayoutPanel != null) {
                frameLayoutPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs the toggle, then either shows the given layout inside the panel with paging reset to
     * page 0, or hides the panel and clears every overlay from the map.
     */
    private void checkCurrentVisibleCity(boolean isChecked, String eventName,LinearLayout panelLayout, int titleId) {
        recordEvent(eventName, "isChecked=" + isChecked);
        if (isChecked) {
            checkAndInit();
            loadIndex = 0;
            hideSiblingPanels(frameLayoutPanel);
            frameLayoutPanel.setVisibility(View.VISIBLE);
            checkSlidingUpPanelLayoutAndShow(panelLayout);
            setTitle(titleId);
        } else {
            setTitle(R.string.livemap);
            if (frameLayoutPanel != null) {
                frameLayoutPanel.setVisibility(View.GONE);
            }
            if(mBaiduMap!=null)
                mBaiduMap.clear();
        }
    }

    protected void onDestroy() {
        // Frees the suggestion service and stops location updates before the base activity is torn
        // down.
        if (mSuggestionSearch != null) mSuggestionSearch.destroy();
        if (locationClient != null) locationClient.stop();
        super.onDestroy();
    }

    /**
     * Starts a nearby search from the first page.
     */
    public void searchProcessNearby(View view) {
        searchType = 2;
        loadIndex = 0;
        searchNearby();
    }

    /**
     * Searches for the keyword inside the area the map shows on screen. Clearing isBusLineSearch
     * makes onGetPoiResult handle the answer here instead of passing it to the base class.
     */
    public void searchBoundProcess(View view) {
        searchType = 3;
        isBusLineSearch = false;
        EditText editSearchKey = findViewById(R.id.searchkey_poi);
        searchbound = getCurrentLatLngBounds();
        PoiBoundSearchOption boundSearchOption = new PoiBoundSearchOption().
                bound(searchbound).
                keyword(editSearchKey.getText().toString());

        poiSearch.searchInBound(boundSearchOption);
    }

    /**
     * Turns the four screen corners into coordinates. The top edge drops by the top-bar padding
     * unless the map is fullscreen. For example, with width 1080, height 1920 and padding 200, the
     * corners are (0,200), (1080,200), (0,1920) and (1080,1920). Including all four corners makes
     * the bounds enclose the view even when the map is rotated.
     */
    private LatLngBounds getCurrentLatLngBounds() {
        Point topLeft = new Point();
        topLeft.x = 0;
        topLeft.y = full ? 0 : getPaddingDp();
        Point bottomLeft = new Point();
        bottomLeft.x = 0;
        bottomLeft.y = height;
        Point topRight = new Point();
        topRight.x = width;
        topRight.y = full ? 0 : getPaddingDp();
        Point bottomRight = new Point();
        bottomRight.x = width;
        bottomRight.y = height;

        LatLng topLeftLatLng = mBaiduMap.getProjection().fromScreenLocation(topLeft);
        LatLng bottomLeftLatLng = mBaiduMap.getProjection().fromScreenLocation(bottomLeft);
        LatLng topRightLatLng = mBaiduMap.getProjection().fromScreenLocation(topRight);
        LatLng bottomRightLatLng = mBaiduMap.getProjection().fromScreenLocation(bottomRight);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(topLeftLatLng);
        builder.include(bottomLeftLatLng);
        builder.include(topRightLatLng);
        builder.include(bottomRightLatLng);
        return builder.build();
    }

    /**
     * A new city search always starts at page 0.
     */
    public void searchProcessCity(View view) {
        loadIndex = 0;
        searchInCity();
    }

    private void searchInCity() {
        searchType = 1;
        isSearchNearby = false;
        isBusLineSearch = false;
        checkAdsShow();
        /**
         * 在此处理，点击搜索按钮后搜索
         */
        String city = mCity.getText().toString();
        EditText editSearchKey = findViewById(R.id.searchkey_poi);
        // The city is taken from the city box as typed, and loadIndex picks the result page.
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption().city(city).keyword(editSearchKey.getText().toString()).pageNum(loadIndex);

        poiSearch.searchInCity(citySearchOption);
    }

    /**
     * Asks for the next page of the last nearby or city search. loadIndex goes up before the call,
     * so the first tap after a search asks for page 1. A bound search is not paged; the tap runs a
     * city or nearby search instead.
     */
    public void goToNextPage(View v) {
        checkAdsShow();
        loadIndex++;
        if (isSearchNearby) searchNearby();
        else searchInCity();
    }


    @Override
    public void onGetPoiResult(PoiResult result) {
        // Results of bus-line searches are handled by the base class.
        if (isBusLineSearch) {
            super.onGetPoiResult(result);
            return;
        }

        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, R.string.sorry_no_result, Toast.LENGTH_LONG).show();
            return;
        }
        hideKeyboard();
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The city, or a nearby search's radius, is saved only after a successful result, so one
            // with no matches is never added to the history.
            saveCityPoi();
            mBaiduMap.clear();
            PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            // Makes taps on the result markers go to MyPoiOverlay.onPoiClick.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();
            // The map was cleared above, so the pin and, for a bound search, the searched area are
            // drawn again.
            showPin(pinPoint);
            if (searchType == 3) showBound(searchbound);
            return;
        }
        // Builds a message like "in" + "A,B," + found-result from the suggested cities, keeping
        // the trailing comma. Error codes other than those tested here show nothing.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = getString(R.string.in);
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += getString(R.string.found_result);
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
        }
    }

    private void saveCityPoi() {
        // 记录搜索过的城市并保存
        if (!isSearchNearby) {
            String cityName=mCity.getText().toString();
            // getPosition returns -1 when the name is not in the list, so a repeated city is
            // neither added nor saved twice.
            if(cityAdapter.getPosition(cityName)==-1) {
                cityAdapter.add(cityName);
                stringSetCity.add(cityName);
                app.dsg.mapcommonlib.ShareTools.writeStringSet(activity, "CITY_SET", stringSetCity);
                cityAdapter.notifyDataSetChanged();
            }
        } else if (searchNeardyRadiusAdapter.getPosition(searchRadius) == -1) {
            // The radius used is kept the same way, under POI_NEARBY_RADIUS.
            searchNeardyRadiusAdapter.add(searchRadius);
            stringSetNeardyRadius.add(searchRadius);
            app.dsg.mapcommonlib.ShareTools.writeStringSet(activity, POI_NEARBY_RADIUS, stringSetNeardyRadius);
            searchNeardyRadiusAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error code shows a short "no result" message and leaves the map as it is.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
        } else {
            mBaiduMap.hideInfoWindow();
            if (mPop == null) {
                mPop = inflater.inflate(R.layout.activity_poi_infowindow, null, false);
            }
            // mPopName is shared with IndoorSearchActivity, which points it at its own popup's title.
            mPopName = mPop.findViewById(R.id.thename_poi);
            mPopName.setText("");
            // The window sits 47 pixels above the POI's point. The title is cleared before showing
            // and filled after the map moves.
            InfoWindow infowindow = new InfoWindow(mPop, result.getLocation(), -47);
            mBaiduMap.showInfoWindow(infowindow);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            mPopName.setText(result.getName() + ": " + result.getAddress());
            // The result kept here is what the route, share and favorite buttons read.
            mPopName.setTag(result);
        }
    }



    /**
     * The last requested target and callback, read by the one listener that is registered.
     */
    private CurrentLocationType locationType;
    private Runnable locationRunnable;

    protected void fetchCurrentLocation(final CurrentLocationType type, final Runnable detailRunnable) {
        // Remember whether the my-location layer was already on, so the location listener turns it
        // off again only if this method turned it on.
        isCurrentLocationEnabled = mBaiduMap.isMyLocationEnabled();
        // The listener is registered once, so it reads the latest call's type and runnable.
        locationType = type;
        locationRunnable = detailRunnable;
        mBaiduMap.setMyLocationEnabled(true);
        // The client and its listener are created once; later calls only start it again.
        if (locationClient == null){
            locationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");//bd09ll bd09 gcj02
            // Asks for a fix every 1000 ms, but the listener stops the client after the first one
            // it receives.
            option.setScanSpan(1000);
            locationClient.setLocOption(option);
            locationClient.registerNotifyLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Start and end fill the route fields. The indoor types expect the runnable to
                    // be an IndoorSearchActivity.PointRunnable: they set the point on its view and
                    // then run it.
                    LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                    if (locationType == CurrentLocationType.start) {
                        pointStart = point;
                        planNodeStart = PlanNode.withLocation(pointStart);
                        editStart.setPoint(pointStart);
                    } else if (locationType == CurrentLocationType.end) {
                        pointEnd = point;
                        planNodeEnd = PlanNode.withLocation(pointEnd);
                        editEnd.setPoint(pointEnd);
                    } else if (locationType == CurrentLocationType.start_indoor) {
                        if (locationRunnable != null) {
                            ((IndoorSearchActivity.PointRunnable) locationRunnable).view.setPoint(point);
                            locationRunnable.run();
                        }
                    } else if (locationType == CurrentLocationType.end_indoor) {
                        if (locationRunnable != null) {
                            ((IndoorSearchActivity.PointRunnable) locationRunnable).view.setPoint(point);
                            locationRunnable.run();
                        }
                    }
                    // Stops updates after this fix; the next fetchCurrentLocation call starts them
                    // again.
                    if (!isCurrentLocationEnabled)mBaiduMap.setMyLocationEnabled(false);
                    locationClient.stop();
                }
            });
        }

//         开始定位
        locationClient.start();
    }

    /**
     * Opens the route panel with the given place as the end. The start is labelled as the current
     * location and fetched now if coarse location is allowed; otherwise only the permission
     * request is made here.
     */
    protected void gotoRouteWithParams(LatLng locationPt, String name) {
        setCompoundButton(R.id.routeplan_set, R.id.slide_routeplan_set, "R.id.routeplan_set", true);
        editEnd.setText(name);
        pointEnd=locationPt;
        editEnd.setPoint(pointEnd);
        planNodeEnd = PlanNode.withLocation(pointEnd);

        editStart.setText(R.string.current_location);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            fetchCurrentLocation(CurrentLocationType.start, null);
        }
    }

    public void gotoRoutePoiDetail(View view) {
        // The tag is null until a detail result has been shown, so the button does nothing before
        // then.
        PoiDetailResult tag = (PoiDetailResult) mPopName.getTag();
        if (tag != null) {
            gotoRouteWithParams(tag.getLocation(), tag.getName());
        }
    }
    public void shareLocationPoiDetail(View view) {
        PoiDetailResult tag = (PoiDetailResult) mPopName.getTag();
        if (tag != null) {
            shareLocationWithParams(tag.getName(), tag.getLocation());
        }
    }
    public void saveFavoritePoiDetail(View view) {
        PoiDetailResult tag = (PoiDetailResult) mPopName.getTag();
        if (tag != null) {
            FavoritePoiInfo favoritePoiInfo = new FavoritePoiInfo();
            // Uses the same "name: address" text as the popup. If placeAdapter already has that
            // name, nothing is added and no message is shown.
            String favoriteName = tag.getName() + ": " + tag.getAddress();
            favoritePoiInfo.poiName(favoriteName);
            favoritePoiInfo.pt(tag.getLocation());
            if (!placeAdapter.checkExists(favoriteName)) {
                // A return value of 1 from add counts as success; any other value reports that the
                // place may already be saved.
                if (FavoriteManager.getInstance().add(favoritePoiInfo) == 1) {
                    favoriteManagerUpdate();
                    Toast.makeText(activity, R.string.add_well, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.add_fail_might_added, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    public void cancelClickPoi(View view) {
        mBaiduMap.hideInfoWindow();
    }

    /**
     * Null results are ignored. Otherwise a new adapter is built from the non-null keys and
     * replaces the old one, so older suggestions are dropped.
     */
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        suggest = new ArrayList<String>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null) suggest.add(info.key);
        }
        keyWordsAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, suggest);
        keyWordsView.setAdapter(keyWordsAdapter);
        keyWordsAdapter.notifyDataSetChanged();
    }

    protected class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * The index points into the current result's POI list. Its uid is used to request details,
         * which arrive in onGetPoiDetailResult. Returning true marks the tap as handled.
         */
        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            checkAdsShow();
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            poiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
            return true;
        }
    }


    @Override
    public void onMapLongClick(LatLng latLng) {
        super.onMapLongClick(latLng);

        // Writes the pressed point as "lat,lng", for example "39.92235,116.380338". The field is
        // null until the panel is built.
        if (locationText != null)
            locationText.setText(String.valueOf(latLng.latitude) + "," + String.valueOf(latLng.longitude));
    }


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        super.onGetReverseGeoCodeResult(result);
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        } else {
            String address = result.getAddress();
            // The address fills nameText, which a nearby search then sends as the city for keyword
            // suggestions.
            if (nameText != null) nameText.setText(address);
        }
    }

    /**
     * Adds a centre marker and a circle of the given radius, with a stroke width of 5. The
     * existing overlays stay on the map.
     */
    public void showNearbyArea(LatLng center, int radius) {
        BitmapDescriptor centerBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_geo);
        MarkerOptions ooMarker = new MarkerOptions().position(center)
                .icon(centerBitmap);
        mBaiduMap.addOverlay(ooMarker);

        OverlayOptions ooCircle = new CircleOptions().fillColor(0xCCCCCC00)
                .stroke(new Stroke(5, 0xFFFF00FF))
                .center(center).radius(radius);
        mBaiduMap.addOverlay(ooCircle);
    }
    public void showBound(LatLngBounds bounds) {
        BitmapDescriptor bdGround = BitmapDescriptorFactory
                .fromResource(R.drawable.ground_overlay);

        // Stretches the ground image over the bounds at transparency 0.8, then centres the map on
        // them.
        OverlayOptions ooGround = new GroundOverlayOptions()
                .positionFromBounds(bounds).image(bdGround).transparency(0.8f);
        mBaiduMap.addOverlay(ooGround);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(bounds.getCenter()));
        // The bitmap is recycled only after the overlay has been added.
        bdGround.recycle();
    }

    @Override
    protected void applyFullscreen() {
        super.applyFullscreen();
        // Recomputes the panel's top padding, which changes with the fullscreen flag that
        // getCurrentLatLngBounds also reads.
        setPaddingForTopBar(linearLayout);
    }


}
