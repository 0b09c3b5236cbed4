/*
 * Adds a district boundary search panel on top of the bus line search screen. The user enters a
 * city and a district, onClick sends the lookup, and onGetDistrictResult draws each returned
 * boundary ring as a dotted outline plus a filled polygon, then fits the map to all of their
 * points. The panel is built lazily when its toggle is checked. City history is shared with the
 * bus panel through cityAdapter and CITY_SET, while district names get their own persisted set.
 */
package dsg.app.baidumapapplib;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.dsg.mapcommonlib.NormalArrayAdapter;
import app.dsg.mapcommonlib.ShareTools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DistrictSearchActivity extends BusLineSearchActivity implements OnGetDistricSearchResultListener, BaiduMap.OnMarkerClickListener, View.OnClickListener {

    /**
     * Preference key for the saved district names.
     */
    private static final String DISTRICT_SET_DISTRICT = "DISTRICT_SET_DISTRICT";
    private AutoCompleteTextView mDistrict;
    private AutoCompleteTextView mCity;
    private DistrictSearch mDistrictSearch;// DistrictSearch示例，查询服务模块

    private Set<String> stringSetDistrict;
    private ArrayAdapter<String> districtAdapter;
    /**
     * Separate from the parent's private fields of the same name; set by onClick and read when
     * recording history.
     */
    private String currentCity;
    private String currentDistrict;

    private FrameLayout frameLayoutPanel;
    private LinearLayout linearLayout;

    /**
     * Same pattern as the bus toggle: only the district toggle id opens or closes the panel, while
     * state, ads and padding are updated on every call.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton v, boolean checked) {
            recordEvent("districtsearch", "isChecked=" + checked);
            int id = v.getId();
            if (id == R.id.search_district) {
                checkCurrentLayoutVisible(checked);
            }

            writeForCompoundButton(id, v);
            checkAdsShow();
            setPaddingForTopBar(linearLayout);
        }
    };
    /**
     * Unchecks the district toggle; attached to the panel as its tag and run directly by
     * closeSubSlideUpLayoutDistrict.
     */
    private Runnable runnableHide = new Runnable() {

        @Override
        public void run() {
            setCompoundButton(R.id.search_district, R.id.slide_search_district, "R.id.search_district", false);
        }
    };

    /**
     * Semi-transparent colour (alpha 0xAA) of the dotted outline drawn along each boundary ring.
     */
    private final int outlineColor = 0xAA00FF00;
    private View mSearchButton;

    public DistrictSearchActivity() {
        super();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent has restored the bus panel, then restores this panel's saved
        // toggle state.
        checkCurrentLayoutVisible(readAndSetCompoundButton(R.id.search_district, R.id.slide_search_district, "R.id.search_district", false, listener));
    }

    /**
     * Builds the panel once, guarded by frameLayoutPanel. It loads the district history before
     * setupEdits needs its adapter, inflates the layout, creates the district search module and
     * wires the search button to onClick.
     */
    private void checkAndInit() {
        if (frameLayoutPanel != null)
            return;
        stringSetDistrict = new HashSet<String>();
        stringSetDistrict = ShareTools.readStringSet(activity, DISTRICT_SET_DISTRICT, stringSetDistrict);
        districtAdapter = new NormalArrayAdapter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(stringSetDistrict));

        linearLayout = (LinearLayout) inflater.inflate(R.layout.activity_sliding_disctrict, null);
        frameLayoutPanel = findViewById(R.id.layoutDistrict);
        frameLayoutPanel.removeAllViews();
        setPaddingForTopBar(linearLayout);
        frameLayoutPanel.addView(linearLayout);
        frameLayoutPanel.setTag(runnableHide);

        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(this);

        setupEdits();

        mSearchButton = findViewById(R.id.districSearch);
        mSearchButton.setOnClickListener(this);

    }

    private void setupEdits() {
        mCity = findViewById(R.id.city_district);
        mCity.setAdapter(cityAdapter);
        mCity.setOnTouchListener(textDropListener);

        mDistrict = findViewById(R.id.district);
        mDistrict.setAdapter(districtAdapter);
        mDistrict.setOnTouchListener(textDropListener);

        mCity.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        mDistrict.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);

        mDistrict.addTextChangedListener(textWatcher);
        mCity.addTextChangedListener(textWatcher);
    }

    public void closeSubSlideUpLayoutDistrict(View v) {
        runnableHide.run();
    }

    /**
     * Works like the bus panel, but also raises the panel above its siblings and asks the parent
     * to lay out and redraw so the change shows at once. Hiding does not clear map overlays.
     */
    private void checkCurrentLayoutVisible(boolean checked) {
        if (checked) {
            checkAndInit();
            setTitle(R.string.search_district);
            // 移除其它边缘条
            hideSiblingPanels(frameLayoutPanel);

            frameLayoutPanel.setVisibility(View.VISIBLE);

            checkSlidingUpPanelLayoutAndShow(linearLayout);

            frameLayoutPanel.bringToFront();
            frameLayoutPanel.getParent().requestLayout();
            ((View) frameLayoutPanel.getParent()).invalidate();
        } else {
            setTitle(R.string.livemap);

            if (frameLayoutPanel != null)
                frameLayoutPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The map is cleared before the null check, so even a null result wipes earlier drawings. City
     * and district names are saved before the error check, so a failed lookup still adds them to
     * history.
     */
    @Override
    public void onGetDistrictResult(DistrictResult result) {
        mBaiduMap.clear();

        if (result == null) {
            return;
        }

        hideKeyboard();

        if (cityAdapter.getPosition(currentCity) == -1) {
            cityAdapter.add(currentCity);
            stringSetCity.add(currentCity);
            ShareTools.writeStringSet(activity, CITY_SET, stringSetCity);
            cityAdapter.notifyDataSetChanged();
        }

        if (districtAdapter.getPosition(currentDistrict) == -1) {
            districtAdapter.add(currentDistrict);
            stringSetDistrict.add(currentDistrict);
            ShareTools.writeStringSet(activity, DISTRICT_SET_DISTRICT, stringSetDistrict);
            districtAdapter.notifyDataSetChanged();
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<List<LatLng>> list = result.getPolylines();
            // A successful result with no boundary data leaves the map empty.
            if (list == null) {
                return;
            }
            // The bounds grow to cover every point of every ring, so a district made of several
            // parts is fitted as a whole.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (List<LatLng> ring : list) {
                OverlayOptions polylineOption = new PolylineOptions().width(10).points(ring).dottedLine(true).color(outlineColor);
                mBaiduMap.addOverlay(polylineOption);
                OverlayOptions ooPolygon = new PolygonOptions().points(ring).stroke(new Stroke(5, 0xAA00FF88)).fillColor(0xAAFFFF00);
                mBaiduMap.addOverlay(ooPolygon);

                for (LatLng latLng : ring) {
                    builder.include(latLng);
                }

            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }

    }

    @Override
    protected void onDestroy() {
        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reads and trims both fields, then searches only when both are non-empty; a field holding
     * only spaces trims to empty and leads to the message instead.
     */
    @Override
    public void onClick(View v) {
        if (mCity.getText() != null && !"".equals(mCity.getText())) {
            currentCity = mCity.getText().toString().trim();
        }
        if (mDistrict.getText() != null && !"".equals(mDistrict.getText())) {
            currentDistrict = mDistrict.getText().toString().trim();
        }
        if (!currentCity.isEmpty() && !currentDistrict.isEmpty()) {
            mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(currentCity).districtName(currentDistrict));
        } else {
            Toast.makeText(this, R.string.content_cannot_be_empty, Toast.LENGTH_LONG).show();
        }
        checkAdsShow();
    }

    /**
     * Keeps the district bar's top offset in step with fullscreen changes.
     */
    @Override
    protected void applyFullscreen() {
        super.applyFullscreen();
        setPaddingForTopBar(linearLayout);
    }

    /**
     * Returns false so marker taps are not consumed here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

}
