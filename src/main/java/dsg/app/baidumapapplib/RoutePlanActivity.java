/*
 * Adds a route-planning panel to the map screen: the user fills in start and end places (a name
 * plus a city, a long-press on the map, or the current-location entry), taps a travel-mode button,
 * and the Baidu route search answers asynchronously through the OnGetRoutePlanResultListener
 * callbacks. A successful result is kept per mode and its start and end names are saved as
 * favourites. Every returned route line is then drawn, with the chosen one highlighted, and a
 * horizontal list lets the user switch between alternatives. nowSearchType, nodeIndex, route and
 * massroute are shared by the search, drawing and step-browsing code, so the next/previous buttons
 * and overlay node taps step through whichever line was drawn last. The panel and its search
 * object are rebuilt each time the route-plan switch is turned on, and onDestroy releases the
 * search object and the marker bitmaps.
 */
package dsg.app.baidumapapplib;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dsg.mapcommonlib.ShareTools;

import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.favorite.FavoritePoiInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.MassTransitRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

/**
 * Abstract, so only subclasses are instantiated. It uses members that are not declared here, so
 * they come from IndoorSearchActivity or its ancestors: editStart/editEnd, placeAdapter,
 * cityAdapter, mBaiduMap, geoCoder, inflater, pointStart/pointEnd and planNodeStart/planNodeEnd.
 * It registers itself as the route-search listener, so the onGet*RouteResult methods below are the
 * only entry points for results.
 */
public abstract class RoutePlanActivity extends IndoorSearchActivity implements OnGetRoutePlanResultListener {

    private static final String ROUTE_PLAN_PLACES="ROUTE_PLAN_PLACES";
    /**
     * Packed ARGB colours for the overlays. The two active colours mark the selected line; the
     * green one is always the second colour for transit and mass-transit overlays.
     * inActiveRouteColor paints every alternative that is not selected.
     */
    int activeRouteColorBlue = 0xb2004eff;
    int activeRouteColorGreen = 0xb258d000;
    int inActiveRouteColor=0x82999999;
    /**
     * City fields for the name-based search. The start city is also the only city used for transit
     * searches and the only one that saveCity records.
     */
    private AutoCompleteTextView mCityStart;
    private AutoCompleteTextView mCityEnd;
    private FrameLayout frameLayoutPanel;
    private LinearLayout linearLayout;
    private RecyclerView recyclerView;

    /**
     * Both city fields share cityAdapter, textDropListener and textWatcher, and open a drop-down
     * as wide as the screen in pixels. This runs at the end of checkAndInit because the fields
     * exist only after the panel layout has been inflated.
     */
    private void setupBoxCityRoute(){
        mCityStart = findViewById(R.id.startCity);
        mCityStart.setAdapter(cityAdapter);
        mCityStart.setOnTouchListener(textDropListener);
        mCityStart.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        mCityStart.addTextChangedListener(textWatcher);

        mCityEnd = findViewById(R.id.endCity);
        mCityEnd.setAdapter(cityAdapter);
        mCityEnd.setOnTouchListener(textDropListener);
        mCityEnd.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        mCityEnd.addTextChangedListener(textWatcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The panel is built at start-up only when readAndSetCompoundButton reports the route-plan
        // switch as on. Otherwise frameLayoutPanel, linearLayout and routePlanSearch stay null
        // until the switch is toggled on.
        checkCurrentLayoutVisible(readAndSetCompoundButton(R.id.routeplan_set,R.id.slide_routeplan_set,"R.id.routeplan_set",false,listener));
    }

    /**
     * Runs on every show of the panel, so every view reference below is looked up again from a
     * freshly inflated layout instead of being reused.
     */
    private void checkAndInit(){
        linearLayout=(LinearLayout)inflater.inflate(R.layout.activity_sliding_routeplan,null);
        frameLayoutPanel=findViewById(R.id.layoutRoutePlan);
        // Clearing first keeps repeated shows from stacking several copies of the sliding layout
        // and bottom bar in the same frame.
        frameLayoutPanel.removeAllViews();
        frameLayoutPanel.addView(linearLayout);
        frameLayoutPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams layoutParamsChild=new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom bar is added as a second child that wraps its content and is pinned to the
        // bottom centre, on top of the full-size sliding layout.
        layoutParamsChild.gravity= Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        View routePlanBottomChild=inflater.inflate(R.layout.activity_routeplan_bottom,null);
        frameLayoutPanel.addView(routePlanBottomChild,layoutParamsChild);
        // Attaches the same runnableHide used by closeSubSlideUpLayoutRoutePlan, so code that
        // holds only the panel view can run that same hide step.
        frameLayoutPanel.setTag(runnableHide);

        setPaddingForTopBar(linearLayout);
        setupStartEnd();
        routePlanBottom=findViewById(R.id.routePlanBottom);
        // Hidden until a route line is drawn; the draw methods make it visible.
        routePlanBottom.setVisibility(View.INVISIBLE);
        // The cached list belonged to the layout that was just removed, so it is dropped here and
        // getRecyclerView looks up the new one on next use.
        recyclerView=null;

        // 初始化搜索模块，注册事件监听
        if (routePlanSearch != null) routePlanSearch.destroy();
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        setupBoxCityRoute();
    }

    /**
     * Wires the start and end place fields with the shared favourites adapter. Typing the
     * current-location label into either field triggers a location lookup for that end of the
     * route.
     */
    protected void setupStartEnd() {
        editStart = findViewById(R.id.start);
        editEnd = findViewById(R.id.end);
        editStart.setAdapter(placeAdapter);
        editEnd.setAdapter(placeAdapter);
        // On an adapter failure inside a field, runnableException rebuilds placeAdapter and
        // rebinds it to both fields.
        editStart.setRunnableForException(runnableException);
        editEnd.setRunnableForException(runnableException);
        editStart.setOnTouchListener(textDropListener);
        editEnd.setOnTouchListener(textDropListener);
        editStart.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        editEnd.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        editStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hideKeyboard();
                // The match is case-insensitive and must cover the whole text. It also fires when
                // code calls setText, for example when exchangeClick swaps the two texts, so a
                // swapped current-location label is fetched again for its new role.
                if(s.toString().equalsIgnoreCase(getString(R.string.current_location))){
                    fetchCurrentLocation(PoiSearchActivity.CurrentLocationType.start,null);
                }
            }
        });
        editEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hideKeyboard();
                if(s.toString().equalsIgnoreCase(getString(R.string.current_location))){
                    fetchCurrentLocation(PoiSearchActivity.CurrentLocationType.end,null);
                }
            }
        });
    }

    /**
     * Click handler for the panel's close control. It runs the same runnableHide step that the
     * panel tag carries.
     */
    public void closeSubSlideUpLayoutRoutePlan(View view) {
        runnableHide.run();
    }

    public void gotoRoute(View view) {
        // Plans a route to the last long-pressed point, using the text of the long-click title as
        // its name.
        gotoRouteWithParams(pinPoint,getLongClickTitle().getText().toString());
    }

    private Runnable runnableHide = new Runnable() {
        @Override
        public void run() {
            // Turns the route-plan switch off through the shared helper, using the same ids and
            // key that onCreate reads.
            setCompoundButton(R.id.routeplan_set,R.id.slide_routeplan_set,"R.id.routeplan_set",false);
        }
    };

    private Runnable runnableException=new Runnable() {
        @Override
        public void run() {
            // A new placeAdapter object is created, so both fields must be rebound, or they keep
            // the old adapter.
            resetPlaceAdapter();
            editStart.setAdapter(placeAdapter);
            editEnd.setAdapter(placeAdapter);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After location permission is granted, the lookup is retried for each field that still
        // shows the current-location label. Both can match, and then two lookups are made. A
        // denial or an empty result array does nothing.
        switch (requestCode){
            case LOCATION_PERMISSION_REQUEST_CODE:{
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    if (editStart.getText().toString().equalsIgnoreCase(getString(R.string.current_location))) {
                        fetchCurrentLocation(PoiSearchActivity.CurrentLocationType.start,null);
                    }
                    if (editEnd.getText().toString().equalsIgnoreCase(getString(R.string.current_location))) {
                        fetchCurrentLocation(PoiSearchActivity.CurrentLocationType.end,null);
                    }
                }
                break;
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Logs each toggle before acting on it.
            recordEvent("routeplan","isChecked="+isChecked);
            int id=compoundButton.getId();
            // Only the route-plan switch shows or hides the panel. Other buttons sharing this
            // listener are just stored and refreshed.
            if(id==R.id.routeplan_set){
                checkCurrentLayoutVisible(isChecked);
            }
            writeForCompoundButton(id,compoundButton);
            checkAdsShow();
            // The panel's top padding is re-applied after the ad check, whose layout changes may
            // affect the top bar.
            setPaddingForTopBar(linearLayout);
        }
    };

    /**
     * Switching on rebuilds the whole panel through checkAndInit, hides sibling panels and shows
     * this one in the sliding layout. Switching off only hides the panel and restores the map
     * title, and it tolerates a panel that was never built.
     */
    private void checkCurrentLayoutVisible(boolean isChecked){
        if(isChecked){
            checkAndInit();
            setTitle(R.string.routeplan_set);
            hideSiblingPanels(frameLayoutPanel);
            frameLayoutPanel.setVisibility(View.VISIBLE);
            checkSlidingUpPanelLayoutAndShow(linearLayout);
        }else{
            setTitle(R.string.livemap);
            if(frameLayoutPanel!=null){
                frameLayoutPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a route search for the mode whose button was tapped. Results arrive later in the
     * matching onGet*RouteResult, which draws them. Old results, the alternatives list, the bottom
     * bar and all map overlays are cleared first, so a failed search leaves an empty map.
     */
    public void searchButtonProcess(View v) {
        clearRecycleView();
        route = null;
        routePlanBottom.setVisibility(View.INVISIBLE);
        mBaiduMap.clear();
        // Each search builds its nodes afresh. Coordinates attached to both fields take priority
        // over place names; otherwise the search uses city plus place name.
        if (!fetchStartEndPoints()) {
            String startPlace = editStart.getText().toString().trim();
            String endPlace = editEnd.getText().toString().trim();
            if(startPlace.isEmpty()||endPlace.isEmpty()){
                Toast.makeText(RoutePlanActivity.this,R.string.please_set_start_end,Toast.LENGTH_SHORT).show();
                return;
            }
            String startCity=mCityStart.getText().toString();
            String endCity=mCityEnd.getText().toString();
            // At least one city is needed because the plan nodes are built from city plus place
            // name.
            if(startCity.isEmpty()&&endCity.isEmpty()){
                Toast.makeText(RoutePlanActivity.this,R.string.need_city_for_bus_andnames,Toast.LENGTH_SHORT).show();
                return;
            }
            // A missing city is borrowed from the other field. With start city empty and end city
            // "X", both nodes are built in city "X".
            if(startCity.isEmpty()){
                startCity=endCity;
            }
            if(endCity.isEmpty()){
                endCity=startCity;
            }
            planNodeStart = PlanNode.withCityNameAndPlaceName(startCity, editStart.getText().toString().trim());
            planNodeEnd = PlanNode.withCityNameAndPlaceName(endCity, editEnd.getText().toString().trim());
            if(planNodeStart==null||planNodeEnd==null){
                Toast.makeText(RoutePlanActivity.this,R.string.please_set_start_end,Toast.LENGTH_SHORT).show();
                return;
            }
            // Nodes made from names carry no point, so the fields' points are cleared and the next
            // search reads the names again.
            pointStart=planNodeStart.getLocation();
            pointEnd=planNodeEnd.getLocation();
            editStart.setPoint(pointStart);
            editEnd.setPoint(pointEnd);
        }
        // nowSearchType records the mode: 0 mass transit, 1 driving, 2 transit, 3 walking, 4
        // biking, and -1 before any search. It is set when the request is sent, not when the
        // result arrives. nodeClickRoutePlan uses it to choose how to walk the steps.
        if (v.getId() == R.id.mass) {
            highlightButton(v);
            routePlanSearch.masstransitSearch(new MassTransitRoutePlanOption()
                    .from(planNodeStart).to(planNodeEnd));
            nowSearchType=0;
        } else if (v.getId() == R.id.drive) {
            highlightButton(v);
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(planNodeStart).to(planNodeEnd));
            nowSearchType=1;
        } else if (v.getId() == R.id.transit) {
            highlightButton(v);
            // Transit reads the raw start-city field rather than the borrowed value above. A
            // search whose only city came from the end field still stops here, and so does a
            // coordinate-based search with no start city.
            String city=mCityStart.getText().toString();
            if(city.isEmpty()){
                Toast.makeText(RoutePlanActivity.this,R.string.need_city_for_bus_andnames,Toast.LENGTH_SHORT).show();
                return;
            }
            routePlanSearch.transitSearch(new TransitRoutePlanOption()
                    .from(planNodeStart).city(city).to(planNodeEnd));
            nowSearchType=2;
        } else if (v.getId() == R.id.walk) {
            highlightButton(v);
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption()
                    .from(planNodeStart).to(planNodeEnd));
            nowSearchType=3;
        }else if (v.getId() == R.id.bike) {
            highlightButton(v);
            routePlanSearch.bikingSearch(new BikingRoutePlanOption()
                    .from(planNodeStart).to(planNodeEnd));
            nowSearchType=4;
        }
    }

    /**
     * The tapped button must sit inside a LinearLayout that is itself a child of a LinearLayout,
     * or the casts throw. Its container turns orange and every sibling container turns light blue,
     * so exactly one mode looks selected.
     */
    protected void highlightButton(View v) {
        final LinearLayout my_layout = (LinearLayout) v.getParent();
        my_layout.setBackgroundColor(getResources().getColor(R.color.colorOrangebb));
        final LinearLayout parent_layout = (LinearLayout) my_layout.getParent();
        for(int i=0;i<parent_layout.getChildCount();i++){
            View child=parent_layout.getChildAt(i);
            if(child!=my_layout){
                child.setBackgroundColor(getResources().getColor(R.color.colorBlueLight44));
            }
        }
    }

    /**
     * Handles the next/previous step buttons. It moves nodeIndex by one within the bounds of the
     * drawn line, finds that step, centres the map on it and shows its instruction in the shared
     * info window.
     */
    public void nodeClickRoutePlan(View v) {
        LatLng nodeLocation = null;
        String nodeTitle = null;
        Object step = null;
        // Covers the four single-list modes (1 to 4). With nowSearchType -1 neither branch runs,
        // nodeLocation stays null and the method returns below.
        if ((nowSearchType!=0&&nowSearchType!=-1)) {
            if (route == null ||
                    route.getAllStep() == null) {
                return;
            }
            // nodeIndex is -1 right after a result, meaning no step is chosen yet. "Previous" is
            // ignored, and "next" moves to step 0.
            if (nodeIndex == -1 && v.getId() == R.id.pre_routeplan) {
                return;
            }
            // "Next" stops at the last index and "previous" stops at 0. Pressing past either end
            // returns without changing the info window.
            if (v.getId() == R.id.next_routeplan) {
                if (nodeIndex < route.getAllStep().size() - 1) {
                    nodeIndex++;
                } else {
                    return;
                }
            } else if (v.getId() == R.id.pre_routeplan) {
                if (nodeIndex > 0) {
                    nodeIndex--;
                } else {
                    return;
                }
            }
            step = route.getAllStep().get(nodeIndex);
            // Each step type is cast to read its entrance location and instruction text. A step of
            // any other type leaves both null, and the method returns before touching the map.
            if (step instanceof DrivingRouteLine.DrivingStep) {
                nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
                nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
            } else if (step instanceof WalkingRouteLine.WalkingStep) {
                nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
                nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
            } else if (step instanceof TransitRouteLine.TransitStep) {
                nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
                nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
            } else if (step instanceof BikingRouteLine.BikingStep) {
                nodeLocation = ((BikingRouteLine.BikingStep) step).getEntrance().getLocation();
                nodeTitle = ((BikingRouteLine.BikingStep) step).getInstructions();
            }
        }else if(nowSearchType==0){
            // Mass transit keeps its own line in massroute, because drawMassRoute never sets
            // route.
            if (massroute == null ||
                    massroute.getNewSteps() == null) {
                return;
            }
            if (nodeIndex == -1 && v.getId() == R.id.pre_routeplan) {
                return;
            }

            // Mass-transit steps are a list of lists. For a same-city route each inner list counts
            // as one step and only its first element is shown. Across cities every inner element
            // is its own step, so the step count is the sum of the inner sizes.
            boolean isSameCity=nowResultmass.getOrigin().getCityId() == nowResultmass.getDestination().getCityId();
            int size=0;
            if(isSameCity){
                size=massroute.getNewSteps().size();
            }else{
                for(int i=0;i<massroute.getNewSteps().size();i++){
                    size+=massroute.getNewSteps().get(i).size();
                }
            }
            if (v.getId() == R.id.next_routeplan) {
                if (nodeIndex < size - 1) {
                    nodeIndex++;
                } else {
                    return;
                }
            } else if (v.getId() == R.id.pre_routeplan) {
                if (nodeIndex > 0) {
                    nodeIndex--;
                } else {
                    return;
                }
            }

            if(isSameCity){
                step=massroute.getNewSteps().get(nodeIndex).get(0);
            }else{
                // Maps the flat index to its inner list. With inner sizes [2,3] and nodeIndex 3:
                // after i=0 the running total is 2 and 3-2 is not negative; after i=1 it is 5 and
                // 3-5=-2, so the inner index is 3+3-5=1, the second step of the second list.
                int runningTotal=0;
                for(int i=0;i<massroute.getNewSteps().size();i++){
                    runningTotal+=massroute.getNewSteps().get(i).size();
                    int result=nodeIndex-runningTotal;
                    if(result<0){
                        result=massroute.getNewSteps().get(i).size()+nodeIndex-runningTotal;
                        step=massroute.getNewSteps().get(i).get(result);
                        break;
                    }
                }
            }
            // Mass-transit steps expose a start location instead of an entrance node.
            nodeLocation = ((MassTransitRouteLine.TransitStep) step).getStartLocation();
            nodeTitle = ((MassTransitRouteLine.TransitStep) step).getInstructions();
        }
        if(nodeLocation==null||nodeTitle==null){
            return;
        }
        // The map is centred on the step and the single shared popup view is reused for the info
        // window, placed at the step with no vertical offset.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
        checkPopNormal();
        // The popup must exist before its text is set, so checkPopNormal runs first.
        mPopNormalText.setText(nodeTitle);
        mBaiduMap.showInfoWindow(new InfoWindow(mPopNormal, nodeLocation, 0));
    }

    /**
     * Called from the overlays' onRouteNodeClick after nodeIndex is set to the tapped node's
     * index. It uses the same step lookup as nodeClickRoutePlan but never moves or bounds-checks
     * nodeIndex.
     */
    private void showRoutePlanNodeInfo() {
        LatLng nodeLocation = null;
        String nodeTitle = null;
        Object step=null;
        //两种模式的点击Nod不一样
        if ((nowSearchType!=0&&nowSearchType!=-1)) {
            if (route == null ||
                    route.getAllStep() == null) {
                return;
            }

            step = route.getAllStep().get(nodeIndex);
            if (step instanceof DrivingRouteLine.DrivingStep) {
                nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
                nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
            } else if (step instanceof WalkingRouteLine.WalkingStep) {
                nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
                nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
            } else if (step instanceof TransitRouteLine.TransitStep) {
                nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
                nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
            } else if (step instanceof BikingRouteLine.BikingStep) {
                nodeLocation = ((BikingRouteLine.BikingStep) step).getEntrance().getLocation();
                nodeTitle = ((BikingRouteLine.BikingStep) step).getInstructions();
            }
        }else if(nowSearchType==0){
            if (massroute == null ||
                    massroute.getNewSteps() == null) {
                return;
            }

            boolean isSameCity=nowResultmass.getOrigin().getCityId() == nowResultmass.getDestination().getCityId();
            int size=0;
            if(isSameCity){
                size=massroute.getNewSteps().size();
            }else{
                for(int i=0;i<massroute.getNewSteps().size();i++){
                    size+=massroute.getNewSteps().get(i).size();
                }
            }

            // Same flat-index mapping as in nodeClickRoutePlan: same-city routes take the first
            // step of the nodeIndex-th list, and cross-city routes walk the running totals to find
            // the inner list and offset.
            if(isSameCity){
                step=massroute.getNewSteps().get(nodeIndex).get(0);
            }else {
                int runningTotal=0;
                for(int i=0;i<massroute.getNewSteps().size();i++){
                    runningTotal+=massroute.getNewSteps().get(i).size();
                    int result=nodeIndex-runningTotal;
                    if(result<0){
                        result=massroute.getNewSteps().get(i).size()+nodeIndex-runningTotal;
                        step=massroute.getNewSteps().get(i).get(result);
                        break;
                    }
                }
            }
            nodeLocation = ((MassTransitRouteLine.TransitStep) step).getStartLocation();
            nodeTitle = ((MassTransitRouteLine.TransitStep) step).getInstructions();
        }

        if(nodeLocation==null||nodeTitle==null){
            return;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
        checkPopNormal();
        mPopNormalText.setText(nodeTitle);
        mBaiduMap.showInfoWindow(new InfoWindow(mPopNormal, nodeLocation, 0));
    }

    private View mPopNormal;
    private TextView mPopNormalText;

    /**
     * Inflates the info-window view on first use only. Every later window reuses the same view and
     * text field.
     */
    private void checkPopNormal() {
        if (mPopNormal == null) {
            mPopNormal = inflater.inflate(R.layout.activity_normal_infowindow, null, false);
            mPopNormalText = mPopNormal
                    .findViewById(R.id.info);
        }
    }

    /**
     * Index of the step shown in the info window, or -1 when none is chosen. It is reset to -1 on
     * every successful result and set directly by overlay node taps.
     */
    int nodeIndex = -1;
    /**
     * The non-mass line drawn last. After a drawXAll call this is the active line, because it is
     * drawn last.
     */
    RouteLine route = null;
    /**
     * The mass-transit line drawn last, used only when nowSearchType is 0.
     */
    MassTransitRouteLine massroute = null;
    /**
     * The overlay added last. Like route, it ends up as the active line's overlay.
     */
    OverlayManager routeOverlay = null;
    /**
     * Read by every overlay subclass to decide whether to supply the custom start and end bitmaps
     * or null.
     */
    boolean useDefaultIcon = true;
    private RoutePlanSearch routePlanSearch = null; // 搜索模块
    /**
     * The latest successful result for each mode. The draw methods and the route list's click
     * handlers index into these, so each must be set before its drawXAll is called.
     */
    private WalkingRouteResult nowResultwalk = null;
    private BikingRouteResult nowResultbike = null;
    private TransitRouteResult nowResulttransit = null;
    private DrivingRouteResult nowResultdrive = null;
    private MassTransitRouteResult nowResultmass = null;
    int nowSearchType = -1;

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
        }
        if (result == null) {
            return;
        }
        if(result.error ==SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Favourites and the city list are updated only after a successful search, so failed
            // names are never saved.
            updatePlacesAdapter();
            nodeIndex = -1;
            nowResultwalk=result;
            final int len=result.getRouteLines().size();
            // The alternatives list appears only when there is more than one line. Tapping item n
            // redraws all lines with n active. len is captured as final so the click handler can
            // use it.
            if(len>1){
                RouteLineRecyclerViewAdapter routeLineAdapter = new RouteLineRecyclerViewAdapter(this, result.getRouteLines(), RouteLineRecyclerViewAdapter.Type.WALKING_ROUTE);
                routeLineAdapter.setClickListener(new RouteLineRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        drawWalkRouteAll(position,len);
                    }
                });
                getRecyclerView().setAdapter(routeLineAdapter);
                drawWalkRouteAll(0,len);
            }else if(len==1){
                drawWalkRouteAll(0,len);
            }else{
                Log.d("route result", "结果数<0");
            }
        }

    }

    /**
     * Clears the map, draws each inactive line in grey, then draws the active line last. That last
     * call leaves route, routeOverlay, the marker-click listener and the zoom span all tied to the
     * active line.
     */
    private void drawWalkRouteAll(int active,int total){
        mBaiduMap.clear();
        for(int i=0;i<total;i++){
            if(i!=active){
                drawWalkRoute(i,inActiveRouteColor);
            }
        }
        drawWalkRoute(active,activeRouteColorBlue);
    }

    /**
     * Each call replaces route, routeOverlay and the map's marker-click listener. Only the last
     * call in a drawWalkRouteAll pass stays in effect.
     */
    private void drawWalkRoute(int i,int color){
        route = nowResultwalk.getRouteLines().get(i);
        WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        routeOverlay = overlay;
        overlay.setData(nowResultwalk.getRouteLines().get(i),color);
        overlay.addToMap();
        overlay.zoomToSpan();
        routePlanBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the start city, then adds the start and end field texts as favourite places with their
     * current points, one toast for each place actually added.
     */
    private void updatePlacesAdapter(){
        saveCity();
        hideKeyboard();
        FavoritePoiInfo info = new FavoritePoiInfo();
        String theText=editStart.getText().toString();
        info.poiName(theText);
        info.pt(pointStart);
        // A name already in placeAdapter is skipped, so repeated searches do not add duplicates. A
        // return value of 1 from the manager is treated as success, and only then are the manager
        // refresh, toast and adapter update done.
        if(!placeAdapter.checkExists(theText)){
            if (FavoriteManager.getInstance().add(info) == 1){
                favoriteManagerUpdate();
                Toast.makeText(activity, R.string.add_well, Toast.LENGTH_LONG).show();
                placeAdapter.add(info);
                placeAdapter.notifyDataSetChanged();
            }
        }
        info = new FavoritePoiInfo();
        theText=editEnd.getText().toString();
        info.poiName(theText);
        info.pt(pointEnd);
        if(!placeAdapter.checkExists(theText)){
            if (FavoriteManager.getInstance().add(info) == 1){
                favoriteManagerUpdate();
                Toast.makeText(activity, R.string.add_well, Toast.LENGTH_LONG).show();
                placeAdapter.add(info);
                placeAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Only the start city is remembered. An empty field or a city already in the adapter changes
     * nothing. A new city is added to the adapter and to stringSetCity, and the whole set is
     * written under "CITY_SET".
     */
    private void saveCity(){
        String city=mCityStart.getText().toString();
        if(city.isEmpty()){
            return;
        }
        if(cityAdapter.getPosition(city)==-1){
            cityAdapter.add(city);
            stringSetCity.add(city);
            ShareTools.writeStringSet(activity,"CITY_SET",stringSetCity);
            cityAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
        }
        if (result == null) {
            return;
        }
        if(result.error ==SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            updatePlacesAdapter();
            nodeIndex = -1;
            nowResulttransit=result;
            final int len=result.getRouteLines().size();
            if(len>1){
                RouteLineRecyclerViewAdapter routeLineAdapter = new RouteLineRecyclerViewAdapter(this, result.getRouteLines(), RouteLineRecyclerViewAdapter.Type.TRANSIT_ROUTE);
                routeLineAdapter.setClickListener(new RouteLineRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        drawTransitRouteAll(position,len);
                    }
                });
                getRecyclerView().setAdapter(routeLineAdapter);
                drawTransitRouteAll(0,len);
            }else if(len==1){
                drawTransitRouteAll(0,len);
            }else{
                Toast.makeText(activity, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Transit overlays take two colours. Inactive lines get grey plus green, and the active line
     * gets blue plus green. The active line is drawn last for the same reason as in
     * drawWalkRouteAll.
     */
    private void drawTransitRouteAll(int active,int total){
        mBaiduMap.clear();
        for(int i=0;i<total;i++){
            if(i!=active){
                drawTransitRoute(i,inActiveRouteColor,activeRouteColorGreen);
            }
        }
        drawTransitRoute(active,activeRouteColorBlue,activeRouteColorGreen);
    }

    private void drawTransitRoute(int i,int color1,int color2){
        route = nowResulttransit.getRouteLines().get(i);
        TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        routeOverlay = overlay;
        overlay.setData(nowResulttransit.getRouteLines().get(i),color1,color2);
        overlay.addToMap();
        overlay.zoomToSpan();
        routePlanBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Looks the list up lazily from the current panel and lays it out as a grid with one row
     * scrolling horizontally, so alternatives sit side by side.
     */
    private RecyclerView getRecyclerView(){
        if(recyclerView==null){
            recyclerView=findViewById(R.id.recyclerViewRoutePlan);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, LinearLayoutManager.HORIZONTAL, false));
        }
        return recyclerView;
    }

    private void clearRecycleView(){
        // Removes the old item views and detaches the adapter, so no stale alternatives stay
        // visible while a new search runs.
        getRecyclerView().removeAllViewsInLayout();
        getRecyclerView().setAdapter(null);
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(activity, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
        }
        if (result == null) {
            return;
        }
        if(result.error ==SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            result.getSuggestAddrInfo();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            updatePlacesAdapter();
            nowResultmass = result;
            nodeIndex = -1;
            final int len=result.getRouteLines().size();
            if(len>1){
                // drawMassRoute never touches the bottom bar, so it is made visible here when
                // alternatives exist.
                routePlanBottom.setVisibility(View.VISIBLE);
                RouteLineRecyclerViewAdapter routeLineAdapter = new RouteLineRecyclerViewAdapter(this, result.getRouteLines(), RouteLineRecyclerViewAdapter.Type.MASS_TRANSIT_ROUTE);
                routeLineAdapter.setClickListener(new RouteLineRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        drawMassRouteAll(position,len);
                    }
                });
                getRecyclerView().setAdapter(routeLineAdapter);
                drawMassRouteAll(0,len);
            }else if(len==1){
                drawMassRouteAll(0,len);
            }else{
                Toast.makeText(activity, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Same inactive-then-active order as the other modes. The last drawMassRoute call leaves
     * massroute and routeOverlay on the active line.
     */
    private void drawMassRouteAll(int active,int len){
        mBaiduMap.clear();
        for(int i=0;i<len;i++){
            if(i!=active){
                drawMassRoute(i,inActiveRouteColor,activeRouteColorGreen);
            }
        }
        drawMassRoute(active,activeRouteColorBlue,activeRouteColorGreen);
    }

    /**
     * Sets massroute instead of route. It marks the overlay as same-city when origin and
     * destination share a city id, the same test that step browsing uses to flatten the step
     * lists.
     */
    private void drawMassRoute(int i,int color1,int color2){
        MassTransitRouteOverlay overlay = new MyMassTransitRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        routeOverlay = overlay;
        massroute=nowResultmass.getRouteLines().get(i);
        overlay.setData(massroute,color1,color2);
        if (nowResultmass.getOrigin().getCityId() == nowResultmass.getDestination().getCityId()) {
            overlay.setSameCity(true);
        } else {
            overlay.setSameCity(false);
        }
        // 把所有overlay中的点进行缩放至合适的大小展示。
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
        }
        if (result == null) {
            return;
        }
        if(result.error ==SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            updatePlacesAdapter();
            nodeIndex = -1;
            nowResultdrive=result;
            final int len=result.getRouteLines().size();
            if(len>1){
                RouteLineRecyclerViewAdapter routeLineAdapter = new RouteLineRecyclerViewAdapter(this, result.getRouteLines(), RouteLineRecyclerViewAdapter.Type.DRIVING_ROUTE);
                routeLineAdapter.setClickListener(new RouteLineRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        drawDriveRouteAll(position,len);
                    }
                });
                getRecyclerView().setAdapter(routeLineAdapter);
                drawDriveRouteAll(0,len);
            }else if(len==1){
                drawDriveRouteAll(0,len);
            }else{
                Toast.makeText(activity, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Same inactive-then-active order, so the last drawDriveRoute call leaves route and the marker
     * listener on the active line.
     */
    private void drawDriveRouteAll(int active,int len){
        mBaiduMap.clear();
        for(int i=0;i<len;i++){
            if(i!=active){
                drawDriveRoute(i,inActiveRouteColor);
            }
        }
        drawDriveRoute(active,activeRouteColorBlue);
    }

    private void drawDriveRoute(int i,int color){
        route = nowResultdrive.getRouteLines().get(i);
        DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        routeOverlay = overlay;
        overlay.setData(nowResultdrive.getRouteLines().get(i),color);
        overlay.addToMap();
        overlay.zoomToSpan();
        routePlanBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
        }
        if (result == null) {
            return;
        }
        if(result.error ==SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            updatePlacesAdapter();
            nodeIndex = -1;
            nowResultbike=result;
            final int len=result.getRouteLines().size();
            if(len>1){
                RouteLineRecyclerViewAdapter routeLineAdapter = new RouteLineRecyclerViewAdapter(this, result.getRouteLines(), RouteLineRecyclerViewAdapter.Type.BIKING_ROUTE);
                routeLineAdapter.setClickListener(new RouteLineRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        drawBikeRouteAll(position,len);
                    }
                });
                getRecyclerView().setAdapter(routeLineAdapter);
                drawBikeRouteAll(0,len);
            }else if(len==1){
                drawBikeRouteAll(0,len);
            }else{
                Toast.makeText(activity, R.string.sorry_no_result, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Same inactive-then-active order as the other single-colour modes.
     */
    private void drawBikeRouteAll(int active,int len){
        mBaiduMap.clear();
        for(int i=0;i<len;i++){
            if(i!=active){
                drawBikeRoute(i,inActiveRouteColor);
            }
        }
        drawBikeRoute(active,activeRouteColorBlue);
    }

    private void drawBikeRoute(int i,int color){
        routePlanBottom.setVisibility(View.VISIBLE);
        route = nowResultbike.getRouteLines().get(i);
        BikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        routeOverlay = overlay;
        overlay.setData(nowResultbike.getRouteLines().get(i),color);
        overlay.addToMap();
        overlay.zoomToSpan();
        routePlanBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
    }

    @Override
    protected void onDestroy() {
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        super.onDestroy();
        if (startBD != null) {
            startBD.recycle();
        }
        if (endBD != null) {
            endBD.recycle();
        }
    }

    /**
     * Supplies the shared start and end bitmaps when useDefaultIcon is set, and routes taps on a
     * line node into the step info window. The other four overlay classes below repeat this for
     * their own modes.
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return startBD;
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return endBD;
            }
            return null;
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            // The overlay passes the tapped node's index, which becomes the current step, so
            // next/previous continue from the tapped node.
            nodeIndex = i;
            showRoutePlanNodeInfo();
            return false;
        }
    }

    /**
     * Biking version of the same marker and node-tap behaviour.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {

        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return startBD;
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return endBD;
            }
            return null;
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            nodeIndex = i;
            showRoutePlanNodeInfo();
            return false;
        }
    }

    /**
     * Driving version of the same marker and node-tap behaviour.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return startBD;
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return endBD;
            }
            return null;
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            nodeIndex = i;
            showRoutePlanNodeInfo();
            return false;
        }
    }

    /**
     * Transit version of the same marker and node-tap behaviour.
     */
    private class MyTransitRouteOverlay extends TransitRouteOverlay {

        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return startBD;
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return endBD;
            }
            return null;
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            nodeIndex = i;
            showRoutePlanNodeInfo();
            return false;
        }
    }

    /**
     * Mass-transit version. A tapped index is resolved through the same-city or cross-city
     * flattening in showRoutePlanNodeInfo.
     */
    private class MyMassTransitRouteOverlay extends MassTransitRouteOverlay {

        public MyMassTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return startBD;
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return endBD;
            }
            return null;
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            nodeIndex = i;
            showRoutePlanNodeInfo();
            return false;
        }
    }

    /**
     * Built when the activity instance is constructed and shared by every overlay and by the
     * long-press pins. Recycled in onDestroy.
     */
    BitmapDescriptor startBD = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
    BitmapDescriptor endBD = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);

    /**
     * The bottom bar with the step buttons. It is looked up again in checkAndInit and stays hidden
     * until a line is drawn.
     */
    View routePlanBottom;

    /**
     * Swaps start and end. New plan nodes are built from the other end's point, the points are
     * re-read from those nodes and stored back into the fields, and the two texts are exchanged.
     */
    public void exchangeClick(View v){
        planNodeStart=PlanNode.withLocation(pointEnd);
        planNodeEnd=PlanNode.withLocation(pointStart);
        pointStart=planNodeStart.getLocation();
        pointEnd=planNodeEnd.getLocation();
        editStart.setPoint(pointStart);
        editEnd.setPoint(pointEnd);
        // Swapping the texts fires both fields' watchers, which hide the keyboard and may start a
        // current-location lookup for the label's new role.
        String temp=editStart.getText().toString();
        editStart.setText(editEnd.getText().toString());
        editEnd.setText(temp);
        // A Handler made with no arguments posts to the current thread's looper, so hideKeyboard
        // runs again on this thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        },500);
    }
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Keeps at most one start pin: the previous marker is removed before the new one is added. A
     * null point leaves the old pin in place.
     */
    private void showStartPin(LatLng latlng){
        if(latlng!=null){
            MarkerOptions markerOptions = new MarkerOptions().icon(startBD).position(latlng);
            if(startMarker!=null){
                startMarker.remove();
            }
            startMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        }
    }

    /**
     * Returns true only when both fields carry a point, and builds the plan nodes from those
     * points. If either point is missing it changes nothing and returns false, and the search
     * falls back to city and place names.
     */
    private boolean fetchStartEndPoints(){
        if(editStart.getPoint()!=null&&editEnd.getPoint()!=null){
            pointStart=editStart.getPoint();
            pointEnd=editEnd.getPoint();
            planNodeStart=PlanNode.withLocation(pointStart);
            planNodeEnd=PlanNode.withLocation(pointEnd);
            editStart.setPoint(pointStart);
            editEnd.setPoint(pointEnd);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onMapLongClick(LatLng mapPoint) {
        boolean handled=false;
        if(editStart!=null&&getCurrentFocus()!=null&&getCurrentFocus().getId()==editStart.getId()){
            handled=true;
            pointStart=mapPoint;
            planNodeStart=PlanNode.withLocation(pointStart);
            editStart.setPoint(pointStart);
            showStartPin(mapPoint);
            // The text is latitude, a comma, then longitude as Java prints doubles, for example
            // "39.915,116.404". The field's point is set before this text.
            editStart.setText(String.valueOf(mapPoint.latitude)+","+String.valueOf(mapPoint.longitude));
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapPoint));
        }else if(editEnd!=null&&getCurrentFocus()!=null&&getCurrentFocus().getId()==editEnd.getId()){
            handled=true;
            editEnd.setPoint(mapPoint);
            pointEnd=mapPoint;
            planNodeEnd=PlanNode.withLocation(mapPoint);
            showEndPin(mapPoint);
            editEnd.setText(String.valueOf(mapPoint.latitude)+","+String.valueOf(mapPoint.longitude));
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapPoint));
        }
        // With neither field focused, the long-press gets the superclass behaviour instead.
        if(!handled){
            super.onMapLongClick(mapPoint);
        }
    }

    /**
     * Keeps at most one end pin, in the same way as showStartPin, using the end bitmap.
     */
    private void showEndPin(LatLng latlng){
        if(latlng!=null){
            MarkerOptions markerOptions = new MarkerOptions().icon(endBD).position(latlng);
            if(endMarker!=null){
                endMarker.remove();
            }
            endMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The superclass handles the result first. The address is then written into whichever
        // field has focus when the result arrives, which may differ from the field that was
        // focused at the long-press.
        super.onGetReverseGeoCodeResult(result);
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        String addressStr=result.getAddress();
        if(editStart!=null&&getCurrentFocus()!=null&&getCurrentFocus().getId()==(editStart.getId())){
            editStart.setText(addressStr);
        } else if (editEnd!=null&&getCurrentFocus()!=null&&getCurrentFocus().getId()==(editEnd.getId())) {
            editEnd.setText(addressStr);
        }
    }

    /**
     * The adapter is refreshed on every change. The fields, points and plan nodes are cleared only
     * when the manager returns null.
     */
    @Override
    protected void favoriteManagerUpdate(){
        super.favoriteManagerUpdate();
        if(placeAdapter==null){
            return;
        }
        List<FavoritePoiInfo> infos = FavoriteManager.getInstance().getAllFavPois();
        placeAdapter.notifyDataSetChanged();
        if (infos != null){
            return;
        }
        // Nothing is reset until both fields exist, which happens only after the panel has been
        // built once.
        if(editStart!=null&&editEnd!=null) {
            editStart.setPoint(null);
            editEnd.setPoint(null);
            editStart.setText("");
            editEnd.setText("");
            pointStart = null;
            pointEnd = null;
            planNodeStart = null;
            planNodeEnd = null;
        }
    }

    @Override
    protected void applyFullscreen(){
        // Going fullscreen changes the space above the panel, so the panel's top padding is
        // recomputed.
        super.applyFullscreen();
        setPaddingForTopBar(linearLayout);
    }
}
