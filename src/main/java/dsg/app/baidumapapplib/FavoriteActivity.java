/*
 * Adds a favorites layer to the map screen: a sliding panel lists places stored by
 * FavoriteManager, and markers on the map show them. A long press pins a point, asks the geocoder
 * for its address, and opens a second sliding panel whose buttons save, rename, share or search
 * near that pin. Favorite actions such as go to, rename and delete find their favorite through
 * currentID, which comes from the clicked view's tag or from the "id" extra of the last tapped
 * marker. The favorites panel is built lazily the first time it is shown, while placeAdapter is
 * filled from FavoriteManager in initUI, which onCreate calls after initialising the manager.
 */
package dsg.app.baidumapapplib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract, so a subclass completes the screen; onCreate registers this class as the map's
 * long-click and marker-click listener and as the geocoder's result listener.
 */
public abstract class FavoriteActivity extends DistrictSearchActivity implements BaiduMap.OnMapLongClickListener,
        OnGetGeoCoderResultListener {

    private LinearLayout linearLayout;
    private FrameLayout frameLayoutPanel;
    private ListView favoriteList;
    /**
     * addFavorite asks this adapter whether a name already exists before storing, so it must be
     * created (initUI does this) before any favorite is added.
     */
    protected FavoritesArrayAdapter placeAdapter;

    private LinearLayout longClickLayout;
    private SlidingUpPanelLayout slidingLayoutLongClick;
    private EditText nameText;
    private EditText locationText;

    /**
     * Labels for the nearby-search buttons; tapping one copies its text into the POI search box
     * and runs searchNearby with it as the keyword.
     */
    protected final String[] nearbyKeys = new String[]{"美食", "快餐", "火锅", "中餐", "酒吧", "咖啡厅",
            "酒店", "快捷酒店", "星级酒店", "特价酒店", "宾馆", "公寓酒店", "招待所", "青年旅社", "公交站",
            "地铁站", "加油站", "停车场", "火车票代售", "汽车站", "网吧", "洗浴", "足疗",
            "KTV", "电影院", "按摩", "银行", "超市", "医院", "药店", "厕所", "ATM", "快递",
            "花店", "照相馆", "幼儿园", "菜市场", "小学", "中学", "大学", "书店",
            "车管所", "眼镜店", "五金店", "蛋糕店", "美容美发", "景点", "公园",
            "名胜古迹", "度假村", "步行街", "商场", "广场", "丽人", "宜家"};

    /**
     * Cache keyed by view id, so each RecyclerView is looked up and given a layout manager only
     * once, even though showPopLongClickInfo sets up the buttons every time the panel opens.
     */
    private HashMap<Integer, RecyclerView> recyclerViews = new HashMap<Integer, RecyclerView>();
    private RecyclerView getRecyclerView(int recyclerViewId) {
        if(recyclerViews.get(recyclerViewId) == null) {
            RecyclerView recyclerView = findViewById(recyclerViewId);
            // A vertical grid with one span gives one button per row.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 1/*spanCount*/, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerViews.put(recyclerViewId, recyclerView);
        }
        return recyclerViews.get(recyclerViewId);
    }

    protected void setupSearchNearbyButtons(int recyclerViewId) {
        // A fresh adapter on every call replaces the one already on the cached view.
        final BearbyButtonsRecyclerViewAdapter bearbyButtonsRecyclerViewAdapter = new BearbyButtonsRecyclerViewAdapter(this, nearbyKeys);
        bearbyButtonsRecyclerViewAdapter.setClickListener(new BearbyButtonsRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final View view, int position) {
                // Turns the POI search toggle on before filling its keyword box and searching.
                setCompoundButton(R.id.poisearch_set, R.id.slide_poisearch_set, "R.id.poisearch_set", true);
                EditText searchText = findViewById(R.id.searchkey_poi);
                final TextView tv = (TextView)view;
                String key = tv.getText().toString();
                searchText.setText(tv.getText());
                searchText.requestFocus();
                // Puts the cursor after the last character of the keyword.
                searchText.setSelection(key.length());
                searchNearby();
                recordEvent("searchpanel", key);
                checkAdsShow();
            }
        });
        getRecyclerView(recyclerViewId).setAdapter(bearbyButtonsRecyclerViewAdapter);
    }

    protected boolean isSearchNearby = false;
    /**
     * Page number sent with each nearby search; it starts at 0 and searchNearby never changes it.
     */
    protected int loadIndex = 0;
    /** The radius of the latest nearby search; saveCityPoi keeps it in the radius history. */
    protected String searchRadius;
    protected void searchNearby() {
        // The search is centred on pinPoint, so nothing runs until a point has been pinned by a
        // long press or a marker tap.
        if(pinPoint == null){
            Toast.makeText(activity, R.string.please_pin, Toast.LENGTH_SHORT).show();
            return;
        }
        isBusLineSearch = false;
        isSearchNearby = true;
        checkAdsShow();
        AutoCompleteTextView nearbyRadius = findViewById(R.id.searchNeardyRadius);
        String sradius = nearbyRadius.getText().toString().trim();
        // Radius in metres: empty input shows a toast and keeps 5000, input that fails to parse
        // such as "5km" keeps 5000 without a message, and "800" gives 800.
        int radius = 5000;
        if(sradius.isEmpty()) {
            Toast.makeText(activity, R.string.use_default_when_no_input, Toast.LENGTH_SHORT).show();
        }
        else {
            try {
                radius = Integer.parseInt(sradius);
            }
            catch (Exception e) {
            }
        }
        // Records the radius actually used, so unparsable input is stored as "5000".
        searchRadius = String.valueOf(radius);
        EditText searchText = findViewById(R.id.searchkey_poi);
        // Results come back nearest first, through poiSearch's own listener rather than here; the
        // keyword is whatever the POI search box holds.
        PoiNearbySearchOption option = new PoiNearbySearchOption()
                .location(pinPoint)
                .sortType(PoiSortType.distance_from_near_to_far)
                .keyword(searchText.getText().toString())
                .radius(radius)
                .pageNum(loadIndex);
        poiSearch.searchNearby(option);
    }

    protected GeoCoder geoCoder = null;
    /**
     * bdA draws favorite markers and bdABrown the pin; onDestroy recycles both.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
    BitmapDescriptor bdABrown = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka_brown);
    /**
     * Only one pin is meant to be on the map; onMapLongClick removes the previous pinMarker before
     * drawing a new one.
     */
    Marker pinMarker = null;
    /**
     * Favorite markers added by showMarker and showAllMarkers; deleteOneClick searches it to
     * remove one marker by its "id" extra.
     */
    List<Marker> markers = new ArrayList<Marker>();

    private View searchall;

    /**
     * Closes the favorites panel by unchecking its toggle; checkAndInit also stores it as the
     * panel frame's tag.
     */
    private Runnable runnableHide = new Runnable() {
        public void run() {
            setCompoundButton(R.id.favorite_set, R.id.slide_favorite_set, "R.id.favorite_set", false);
        }
    };

    /**
     * Only the favorite_set toggle shows or hides the panel, but every change is recorded, saved
     * through writeForCompoundButton and followed by a top-bar padding update.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            recordEvent("favorites", "isChecked=" + isChecked);
            int id = compoundButton.getId();
            if (id == R.id.favorite_set) {
                checkCurrentLayoutVisible(isChecked);
            }
            writeForCompoundButton(id,compoundButton);
            checkAdsShow();
            setPaddingForTopBar(linearLayout);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up once; the long-click panel stays hidden until a long press or marker tap opens
        // it.
        if(longClickLayout == null) {
            longClickLayout = findViewById(R.id.slide_long_click);
        }
        longClickLayout.setVisibility(View.GONE);
        // Restores the saved toggle state, off by default, and applies it at once, so a panel left
        // open is built here before placeAdapter exists.
        boolean checked = readAndSetCompoundButton(R.id.favorite_set, R.id.slide_favorite_set, "R.id.favorite_set", false, listener);
        checkCurrentLayoutVisible(checked);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setOnMapLongClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        // The manager must be initialised before initUI reads favorites from it; onDestroy
        // destroys it.
        FavoriteManager.getInstance().init();
        initUI();
    }

    private void checkAndInit() {
        // A non-null frameLayoutPanel marks the panel as built, so every view below is created
        // only once.
        if(frameLayoutPanel != null) return;
        linearLayout = (LinearLayout) inflater.inflate(R.layout.activity_sliding_favorites, null);
        frameLayoutPanel = findViewById(R.id.layoutFavorite);
        // Emptied first so the frame holds only this panel.
        frameLayoutPanel.removeAllViews();
        setPaddingForTopBar(linearLayout);
        frameLayoutPanel.addView(linearLayout);
        frameLayoutPanel.setTag(runnableHide);
        locationText = findViewById(R.id.pt);
        nameText = findViewById(R.id.name);
        // One info-window view is reused for every favorite marker tap; onMarkerClick uses it only
        // while the favorites toggle is on, by which time this method has run.
        mPop = getLayoutInflater().inflate(R.layout.activity_favorite_infowindow, null, false);
        mPopName = mPop.findViewById(R.id.thename);
        favoriteList = findViewById(R.id.favoritelist);
        favoriteList.setAdapter(placeAdapter);
    }

    public void closeSubSlideUpLayoutFavorites(View view) {
        runnableHide.run();
    }

    /**
     * Showing builds the panel if needed, hides sibling panels and sets the title; hiding restores
     * the map title and hides the frame only if it was built.
     */
    private void checkCurrentLayoutVisible(boolean ischeck) {
        if (ischeck) {
            checkAndInit();
            hideSiblingPanels(frameLayoutPanel);
            frameLayoutPanel.setVisibility(View.VISIBLE);
            setTitle(R.string.favorite_set);
            checkSlidingUpPanelLayoutAndShow(linearLayout);
        } else {
            setTitle(R.string.livemap);
            if (frameLayoutPanel != null) {
                frameLayoutPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list from the manager gives an empty adapter, so later add and checkExists calls
     * still have a list to work on.
     */
    protected void resetPlaceAdapter() {
        List<FavoritePoiInfo> list = FavoriteManager.getInstance().getAllFavPois();
        if (list == null) {
            placeAdapter = new FavoritesArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, new ArrayList<FavoritePoiInfo>());
        } else {
            placeAdapter = new FavoritesArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, list);
        }
    }

    public void initUI() {
        resetPlaceAdapter();
        // A panel restored open was built before the adapter existed.
        if (favoriteList != null) favoriteList.setAdapter(placeAdapter);
        // Stores a "current location" entry at 0,0 through addFavorite unless that name is already
        // listed; the returned entry is added to the adapter either way.
        FavoritePoiInfo info = addFavorite(this.getResources().getString(R.string.current_location), new LatLng(0.0, 0.0));
        placeAdapter.add(info);
    }

    /**
     * Saves a favorite from the panel's name field and its "latitude,longitude" field; both must
     * be non-empty.
     */
    public void saveClick(View v) {
        checkAdsShow();
        if (nameText.getText().toString() == null || nameText.getText().toString().equals("")) {
            Toast.makeText(FavoriteActivity.this, R.string.name_must, Toast.LENGTH_LONG).show();
            return;
        }

        if (locationText.getText().toString() == null || locationText.getText().toString().equals("")) {
            Toast.makeText(FavoriteActivity.this, R.string.coord_must, Toast.LENGTH_LONG).show();
            return;
        }

        String name = nameText.getText().toString();
        try {
            String pt = locationText.getText().toString();
            // Splits at the first comma: "39.9,116.4" gives latitude "39.9" and longitude "116.4";
            // with no comma indexOf returns -1, substring throws and the catch shows the
            // parse-error toast.
            String latitude = pt.substring(0, pt.indexOf(","));
            String longitude = pt.substring(pt.indexOf(",") + 1);
            addFavorite(name, new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longitude)));
        } catch (Exception e) {
            Toast.makeText(FavoriteActivity.this, R.string.parse_error_coord, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A tag on the clicked view holds the favorite id; without one, the id from the last marker
     * tap is reused.
     */
    public void gotoFavoriteClick(View v) {
        if (v.getTag() != null) {
            currentID = String.valueOf(v.getTag());
        }
        FavoritePoiInfo nodeInfo = FavoriteManager.getInstance().getFavPoi(currentID);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLng(nodeInfo.getPt()));
        // Centres the map, adds a marker for the favorite, then collapses the favorites panel.
        showMarker(nodeInfo);
        checkSlidingUpPanelLayoutAndHide(linearLayout);
    }

    /**
     * Opens a rename dialog filled with the favorite's current name.
     */
    public void modifyClick(View v) {
        if (v.getTag() != null) {
            currentID = String.valueOf(v.getTag());
        }
        mBaiduMap.hideInfoWindow();
        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_favorite_alert,
                null);
        modifyName = layout.findViewById(R.id.modifyedittext);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        builder.setView(layout); // 设置自定义布局

        FavoritePoiInfo modiInfo = FavoriteManager.getInstance().getFavPoi(
                currentID);
        String oldname = modiInfo.getPoiName();
        modifyName.setText(oldname);

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = modifyName.getText().toString();
                if (name == null || name.equals("")) {
                    Toast.makeText(FavoriteActivity.this, R.string.name_must_modify_error, Toast.LENGTH_LONG).show();
                } else {
                    // The favorite is fetched again at confirm time and renamed through
                    // updateFavPoi; the list refreshes and the toast shows only when the update
                    // reports success, and an empty name leaves it unchanged.
                    FavoritePoiInfo newInfo = FavoriteManager.getInstance()
                            .getFavPoi(currentID);
                    newInfo.poiName(name);
                    if (FavoriteManager.getInstance().updateFavPoi(currentID,
                            newInfo)) {
                        favoriteManagerUpdate();
                        Toast.makeText(FavoriteActivity.this, R.string.modify_well, Toast.LENGTH_LONG).show();
                    }
                }
                dialog.dismiss();
                checkAdsShow();
                hideKeyboard();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkAdsShow();
                hideKeyboard();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Deletes one favorite by id, then removes its marker and info window from the map.
     */
    public void deleteOneClick(View v) {
        if (v.getTag() != null) {
            currentID = String.valueOf(v.getTag());
        }
        if (FavoriteManager.getInstance().deleteFavPoi(currentID)) {
            favoriteManagerUpdate();
            Toast.makeText(FavoriteActivity.this, R.string.del_well, Toast.LENGTH_LONG).show();
            if (markers != null) {
                for (int i = 0; i < markers.size(); i++) {
                    // Matches the "id" extra set by showMarker and showAllMarkers; the loop stops
                    // at the first match, so removing from the list while iterating never skips an
                    // element.
                    if (markers.get(i).getExtraInfo().getString("id").equals(currentID)) {
                        markers.get(i).remove();
                        markers.remove(i);
                        mBaiduMap.hideInfoWindow();
                        break;
                    }
                }
            }
        } else {
            Toast.makeText(FavoriteActivity.this, R.string.del_fail, Toast.LENGTH_LONG).show();
        }
        checkAdsShow();
    }

    /**
     * False means favorite markers are hidden; getAllClick flips it on each press.
     */
    private boolean allMarkersShown = false;
    public void getAllClick(View v) {
        if(!allMarkersShown) {
            showAllMarkers();
        } else {
            // clear removes every overlay, the pin included, so the pin is drawn again when one is
            // set.
            mBaiduMap.clear();
            if(pinPoint != null) {
                showPin(pinPoint);
            }
        }
        allMarkersShown = !allMarkersShown;
        if(searchall == null) {
            searchall = findViewById(R.id.searchall);
        }
        // The button's background shows which state the next press will switch to.
        searchall.setBackgroundResource(!allMarkersShown ? R.drawable.eye_roundrectangle : R.drawable.eyeno_roundrectangle);
    }

    /**
     * Shows a toast when there are no favorites but still toggles the list's visibility.
     */
    public void listFavoriteClick(View v) {
        reportIfNoFavorites();
        favoriteList.setVisibility(favoriteList.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
    }

    private void showAllMarkers() {
        // Clears the whole map, pin included, before drawing; with no favorites the map is left
        // empty.
        mBaiduMap.clear();
        List<FavoritePoiInfo> list = reportIfNoFavorites();
        if (list == null)
            return;

        // The old Marker objects were removed by clear, so the list is reset to match the map.
        markers.clear();
        for (int i = 0; i < list.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions().icon(bdA)
                    .position(
                            list.get(i).getPt());
            Bundle extras = new Bundle();
            extras.putString("id", list.get(i).getID());
            markerOptions.extraInfo(extras);
            markers.add((Marker) mBaiduMap.addOverlay(markerOptions));
        }
        checkAdsShow();
    }

    private void showMarker(FavoritePoiInfo nodeInfo) {
        if (nodeInfo == null)
            return;
        MarkerOptions markerOptions = new MarkerOptions().icon(bdA).position(nodeInfo.getPt());
        Bundle extras = new Bundle();
        extras.putString("id", nodeInfo.getID());
        markerOptions.extraInfo(extras);
        markers.add((Marker) mBaiduMap.addOverlay(markerOptions));
        checkAdsShow();
    }

    /**
     * Returns null after a toast when there is nothing to show, and callers treat null as "stop".
     */
    private List<FavoritePoiInfo> reportIfNoFavorites() {
        List<FavoritePoiInfo> list = FavoriteManager.getInstance()
                .getAllFavPois();
        if(list == null || list.size() == 0) {
            Toast.makeText(FavoriteActivity.this, R.string.no_favorite, Toast.LENGTH_LONG).show();
            return null;
        }
        return list;
    }

    /**
     * Asks for confirmation, then clears every favorite; on success every overlay on the map, pin
     * included, is removed.
     */
    public void deleteAllClick(View v) {
        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate(
                R.layout.activity_favorite_alert_delete_all,
                null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        builder.setView(layout); // 设置自定义布局
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (FavoriteManager.getInstance().clearAllFavPois()) {
                    favoriteManagerUpdate();
                    Toast.makeText(FavoriteActivity.this, R.string.del_all_well, Toast.LENGTH_LONG).show();
                    mBaiduMap.clear();
                    mBaiduMap.hideInfoWindow();
                } else {
                    Toast.makeText(FavoriteActivity.this, R.string.del_all_fail, Toast.LENGTH_LONG).show();
                }
                checkAdsShow();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkAdsShow();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Only reverse geocoding is requested in this class, from onMapLongClick, so forward results
     * need no handling.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    /**
     * Answers the lookup started in onMapLongClick: the address replaces the coordinate text in
     * the long-click title and, if the favorites panel is built, fills its name field.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(activity, R.string.sorry_no_result, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        final String addr = result.getAddress();
        if (nameText != null) {
            nameText.setText(addr);
        }
        getLongClickTitle().setText(addr);
        Toast.makeText(activity, addr, Toast.LENGTH_LONG).show();

        // Centres the map on the location the geocoder returned.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLng(result.getLocation()));
    }

    @Override
    protected void onDestroy() {
        // Native and SDK resources are released before the superclass tears down the rest.
        FavoriteManager.getInstance().destroy();
        if(bdA != null) {
            bdA.recycle();
        }
        if(bdABrown != null) {
            bdABrown.recycle();
        }
        if(geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // The pressed point becomes the pin that nearby search, save and share act on.
        pinPoint = point;
        if(pinMarker != null) {
            pinMarker.remove();
        }
        showPin(point);
        // Example "39.915,116.404", the same "lat,lng" form saveClick parses back.
        String stringPt = String.valueOf(point.latitude) + "," + String.valueOf(point.longitude);
        if (locationText != null) {
            locationText.setText(stringPt);
        }
        // The lookup is asynchronous, so the panel shows coordinates until
        // onGetReverseGeoCodeResult replaces them with the address.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        showPopLongClickInfo(stringPt, point);
    }

    public void saveFavorite(View v) {
        // The name is the long-click title: the address, the coordinates, or a label changed in
        // editLabel.
        addFavorite(getLongClickTitle().getText().toString(), pinPoint);
    }

    /**
     * Renames only the long-click title text; nothing is stored until saveFavorite uses that
     * title.
     */
    public void editLabel(View view) {
        String title = getLongClickTitle().getText().toString();
        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_favorite_alert, null);
        modifyName = layout.findViewById(R.id.modifyedittext);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        builder.setView(layout); // 设置自定义布局

        modifyName.setText(title);

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = modifyName.getText().toString();
                if (name == null || name.equals("")) {
                    Toast.makeText(FavoriteActivity.this, R.string.name_must_modify_error, Toast.LENGTH_LONG).show();
                } else {
                    getLongClickTitle().setText(name);
                }
                dialog.dismiss();
                checkAdsShow();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkAdsShow();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Always returns an entry with the given name and point set, whether or not it was stored.
     */
    protected FavoritePoiInfo addFavorite(String name, LatLng pt) {
        FavoritePoiInfo info = new FavoritePoiInfo();
        info.poiName(name);
        try {
            info.pt(pt);
            // A name already in the adapter is skipped with no message, so duplicate names are
            // never stored.
            if (placeAdapter.checkExists(name)) {
            } else {
                // A result of 1 counts as success; then the list refreshes, the keyboard closes
                // and a marker is drawn.
                int result = FavoriteManager.getInstance().add(info);
                if (result == 1) {
                    favoriteManagerUpdate();
                    Toast.makeText(FavoriteActivity.this, R.string.add_well, Toast.LENGTH_SHORT).show();
                    hideKeyboard();
                    showMarker(info);
                } else {
                    Toast.makeText(FavoriteActivity.this, R.string.add_fail, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(FavoriteActivity.this, R.string.parse_error_coord, Toast.LENGTH_LONG).show();
        }
        return info;
    }

    public void shareLocation(View v) {
        // Shares the pinned point under the long-click title.
        shareLocationWithParams(getLongClickTitle().getText().toString(), pinPoint);
    }

    /**
     * Protected so subclasses can change how a place is shared; by default it passes both values
     * straight to shareLocation.
     */
    protected void shareLocationWithParams(String placeName, LatLng pinPoint) {
        shareLocation(placeName, pinPoint);
    }

    public void closeLongClickLayout(View view) {
        longClickLayout.setVisibility(View.GONE);
    }

    /**
     * Looked up on first use and cached.
     */
    private TextView longClickTitle;
    public TextView getLongClickTitle() {
        if(longClickTitle == null) {
            longClickTitle = findViewById(R.id.sliding_long_click_title);
        }
        return longClickTitle;
    }

    private TextView mPopName;
    private View mPop;

    /**
     * The title parameter is shown as the panel title; pt becomes the pinPoint that the panel's
     * buttons act on.
     */
    private void showPopLongClickInfo(String title, final LatLng pt) {
        // Every opening re-points pinPoint, so the panel's buttons act on the place just shown.
        pinPoint = pt;
        longClickLayout.setVisibility(View.VISIBLE);
        if(slidingLayoutLongClick == null) {
            slidingLayoutLongClick = findViewById(R.id.sliding_layout_long_click);
        }
        // Expands the sliding panel only when it is not already expanded.
        if(slidingLayoutLongClick.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayoutLongClick.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        getLongClickTitle().setText(title);
        // Rebuilds the nearby-search buttons each time the panel opens.
        setupSearchNearbyButtons(R.id.recyclerViewNearbyButtons_slide);
    }

    /**
     * Draws a pin without removing an earlier one, so callers remove the old pinMarker first; a
     * null point draws nothing.
     */
    protected void showPin(LatLng pt) {
        if (pt != null) {
            MarkerOptions markerOptions = new MarkerOptions().icon(bdABrown).position(pt);
            pinMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
        }
    }

    /**
     * Shared by marker taps and the click handlers, so a handler without a view tag acts on the
     * last tapped favorite.
     */
    private String currentID;
    EditText modifyName;

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The pin has no extras, since showPin sets none, so taps on it and other extra-less
        // markers go to the superclass.
        if (marker == null || marker.getExtraInfo() == null) {
            return super.onMarkerClick(marker);
        }
        final CompoundButton sw = findViewById(R.id.favorite_set);
        // With the favorites toggle on, a known favorite also gets the name info window, raised 47
        // pixels, and the map is centred on it; in both branches the long-click panel opens for
        // it.
        if (sw != null && sw.isChecked()) {
            mBaiduMap.hideInfoWindow();
            currentID = marker.getExtraInfo().getString("id");
            FavoritePoiInfo node = FavoriteManager.getInstance().getFavPoi(currentID);
            if (node != null) {
                InfoWindow infoWindow = new InfoWindow(mPop, marker.getPosition(), -47);
                mBaiduMap.showInfoWindow(infoWindow);

                mBaiduMap.setMapStatus(MapStatusUpdateFactory
                        .newLatLng(marker.getPosition()));

                final String name = node.getPoiName();
                // The name text is cleared before the new name is set.
                mPopName.setText("");
                mPopName.setText(name);
                showPopLongClickInfo(node.getPoiName(), node.getPt());
            }
        } else {
            currentID = marker.getExtraInfo().getString("id");
            FavoritePoiInfo node = FavoriteManager.getInstance().getFavPoi(currentID);
            if (node != null) {
                showPopLongClickInfo(node.getPoiName(), node.getPt());
            }
        }
        // True marks the tap as handled for every marker that carries extras.
        return true;
    }

    @Override
    protected void applyFullscreen() {
        super.applyFullscreen();
        // The favorites panel's top padding is recalculated after the fullscreen change.
        setPaddingForTopBar(linearLayout);
    }
}
