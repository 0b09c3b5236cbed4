/*
 * Exercises the route planning panel of RoutePlanActivityWrapper with Robolectric. launch() builds
 * the activity and opens the panel; tests then fill the start, end and city fields and press a
 * travel-mode button. They read the result back from the map: markers titled 起点 and 终点, polylines
 * counted by colour, rows of the result RecyclerView, and the info window moved by the previous
 * and next step buttons. Long presses, favourites from FavoriteManager, a last-known GPS location
 * and the location permission flow supply ends other than typed names. The helpers find views by
 * id, button text or marker title, and return null when nothing matches.
 */
package dsg.app.baidumapapplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dsg.chinamap.RoutePlanActivityWrapper;
import app.dsg.mapcommonlib.ShareTools;

import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.favorite.FavoritePoiInfo;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanActivityTest {
    /**
     * Points the tests expect the planner to resolve the typed names to, also used for long
     * presses and a favourite.
     */
    static final LatLng TAM = new LatLng(39.915119, 116.403963), STATION = new LatLng(39.90974, 116.43358),
            XIDAN = new LatLng(39.913, 116.3802);
    /**
     * ARGB colours the assertions count polylines by; a line drawn in any other colour is counted
     * by neither.
     */
    static final int BLUE = 0xb2004eff, GREY = 0x82999999;
    RoutePlanActivityWrapper a;
    /**
     * Set by launch() and looked up again whenever the panel has been toggled.
     */
    FavoriteAutoCompleteTextView start, end;

    @Before
    public void setUp() {
        // FavoriteManager is a singleton, so favourites from one test would otherwise leak into
        // the next.
        FavoriteManager.getInstance().clearAllFavPois();
    }

    void launch() {
        a = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup().get();
        idle();
        a.findViewById(R.id.routeplan_set).performClick();
        idle();
        start = a.findViewById(R.id.start);
        end = a.findViewById(R.id.end);
    }

    /** The user taps a field: Robolectric's activity keeps its own current focus. */
    void focus(View v) {
        v.requestFocus();
        shadowOf(a).setCurrentFocus(v);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Sets only the start city; a test routing across cities sets endCity on its own.
     */
    void typed(String s, String e, String city) {
        start.setText(s);
        end.setText(e);
        ((TextView) a.findViewById(R.id.startCity)).setText(city);
    }

    void press(int id) { a.findViewById(id).performClick(); idle(); }

    /**
     * Depth-first search that matches Button views only, returning the first whose text equals the
     * given one, or null.
     */
    View byText(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Searches the whole window, so buttons outside the route panel, such as live_route after a
     * pin, are reached; a missing label throws NullPointerException.
     */
    void pressText(int res) { byText(a.getWindow().getDecorView(), a.getString(res)).performClick(); idle(); }

    Marker marker(String title) {
        for (Overlay o : a.mBaiduMap.getOverlays())
            if (o instanceof Marker && title.equals(((Marker) o).getTitle())) return (Marker) o;
        return null;
    }

    int lines(int color) {
        int n = 0;
        // Counts only polylines whose colour equals the given int exactly.
        for (Overlay o : a.mBaiduMap.getOverlays()) if (o instanceof Polyline && ((Polyline) o).getColor() == color) n++;
        return n;
    }

    /**
     * The RecyclerView is measured and laid out at 1080x240 so its view holders exist;
     * findViewHolderForAdapterPosition gives null for a row not laid out, which would throw below.
     */
    String tapRow(int row) {
        RecyclerView rv = a.findViewById(R.id.recyclerViewRoutePlan);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 240);
        TextView name = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.transitName_RoutePlan);
        name.performClick();
        // Returns the tapped row's name text, so callers can check details such as 红绿灯数： or 总票价：.
        return name.getText().toString();
    }

    /**
     * Position of the shown info window; throws NullPointerException when none is shown.
     */
    LatLng shownAt() { return a.mBaiduMap.getInfoWindow().getPosition(); }

    void location(LatLng p) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(p.latitude);
        l.setLongitude(p.longitude);
        // Seeds the GPS last-known fix that the location client reads once location permission is
        // granted.
        shadowOf((LocationManager) a.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    @Test
    public void typedPlacesRouteInEveryModeAndCityIsRemembered() {
        launch();
        typed("天安门", "北京站", "北京");
        for (int id : new int[]{R.id.mass, R.id.drive, R.id.transit, R.id.walk, R.id.bike}) {
            press(id);
            // The pressed mode is marked by its parent's background turning colorOrangebb.
            assertEquals(a.getColor(R.color.colorOrangebb),
                    ((ColorDrawable) ((View) a.findViewById(id).getParent()).getBackground()).getColor());
            assertEquals(TAM, marker("起点").getPosition());
            assertEquals(STATION, marker("终点").getPosition());
            // Every mode lists two routes for this pair of places.
            assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerViewRoutePlan)).getAdapter().getItemCount());
        }
        assertTrue(ShareTools.readStringSet(a, "CITY_SET", new HashSet<String>()).contains("北京"));
    }

    @Test
    public void severalLinesChosenAndStepsWalked() {
        launch();
        typed("天安门", "北京站", "北京");
        press(R.id.drive);
        // Before any row is tapped, one blue line is drawn.
        assertEquals(1, lines(BLUE));
        assertTrue(tapRow(1).contains("红绿灯数："));
        assertEquals(2, lines(BLUE));
        // After tapping the second row: two blue lines and one grey line.
        assertEquals(1, lines(GREY));
        // Point with TAM's latitude and STATION's longitude, where the asserted steps and node
        // marker lie.
        LatLng corner = new LatLng(TAM.latitude, STATION.longitude);
        press(R.id.pre_routeplan);
        // Pressing previous before any step has been shown opens no window.
        assertNull(a.mBaiduMap.getInfoWindow());
        press(R.id.next_routeplan);
        assertEquals(TAM, shownAt());
        press(R.id.next_routeplan);
        press(R.id.next_routeplan);
        assertEquals(corner, shownAt());
        press(R.id.pre_routeplan);
        assertEquals(TAM, shownAt());
        Marker node = null;
        for (Overlay o : a.mBaiduMap.getOverlays())
            if (o instanceof Marker && o.getExtraInfo() != null && o.getExtraInfo().getInt("index", -1) == 1) node = (Marker) o;
        a.mBaiduMap.performMarkerClick(node);
        // Tapping the node marker with index 1 moves the info window to its point.
        assertEquals(corner, shownAt());
        // the panel shown again gets its own list of lines
        press(R.id.routeplan_set);
        // Second press shows the panel again.
        press(R.id.routeplan_set);
        // Fields are looked up again so the text goes to the views now shown in the panel.
        start = a.findViewById(R.id.start);
        end = a.findViewById(R.id.end);
        typed("天安门", "北京站", "北京");
        press(R.id.walk);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerViewRoutePlan)).getAdapter().getItemCount());
    }

    @Test
    public void massTransitAcrossCitiesStepsOverAllLists() {
        launch();
        typed("天安门", "外滩", "北京");
        ((TextView) a.findViewById(R.id.endCity)).setText("上海");
        press(R.id.mass);
        // Two grey lines are drawn before any row is chosen.
        assertEquals(2, lines(GREY));
        assertTrue(tapRow(1).contains("总票价："));
        assertEquals(2, lines(BLUE));
        press(R.id.next_routeplan);
        assertEquals(TAM, shownAt());
        press(R.id.next_routeplan);
        press(R.id.next_routeplan);
        // The third step shown lies at TAM's latitude and longitude 121.496.
        assertEquals(new LatLng(TAM.latitude, 121.496), shownAt());
    }

    @Test
    public void longPressedEndsAndSwap() {
        launch();
        // The focused field decides which end a long press fills.
        focus(start);
        a.mBaiduMap.performLongClick(TAM);
        // Right after the long press, the field holds the coordinates joined by a comma, from
        // Java's double-to-string.
        assertEquals(TAM.latitude + "," + TAM.longitude, start.getText().toString());
        idle();
        // After idle, the coordinates give way to an address.
        assertEquals("北京市东城区东长安街", start.getText().toString());
        focus(end);
        a.mBaiduMap.performLongClick(STATION);
        // A second long press while end is focused replaces the first, so XIDAN wins over STATION.
        a.mBaiduMap.performLongClick(XIDAN);
        idle();
        press(R.id.walk);
        assertEquals(XIDAN, marker("终点").getPosition());
        // The exchange button swaps the two ends before walking again.
        pressText(R.string.live_exchange);
        press(R.id.walk);
        assertEquals(XIDAN, marker("起点").getPosition());
        assertEquals(TAM, marker("终点").getPosition());
    }

    @Test
    public void favouriteAndCurrentLocationEnds() {
        FavoritePoiInfo home = new FavoritePoiInfo().poiName("家").pt(XIDAN);
        FavoriteManager.getInstance().add(home);
        launch();
        // With coarse permission granted, the location client can read the seeded fix.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        location(STATION);
        start.setText(a.getString(R.string.current_location)); // a fix for the start first
        idle();
        focus(start);
        start.showDropDown();
        // AutoCompleteTextView keeps its ListPopupWindow in the private mPopup field; reflection
        // reaches its list to click a row.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(start, "mPopup")).getListView();
        for (int i = 0; i < start.getAdapter().getCount(); i++)
            if ("家".equals(((FavoritePoiInfo) start.getAdapter().getItem(i)).getPoiName())) list.performItemClick(null, i, i);
        assertEquals("家", start.getText().toString());
        // Current location for the end is resolved from the seeded STATION fix.
        end.setText(a.getString(R.string.current_location));
        idle();
        press(R.id.bike);
        assertEquals(XIDAN, marker("起点").getPosition());
        assertEquals(STATION, marker("终点").getPosition());
    }

    @Test
    public void gotoRouteFromPinAsksLocationPermission() {
        launch();
        // The fix is seeded, but permission is not granted yet.
        location(STATION);
        a.mBaiduMap.performLongClick(TAM);
        idle();
        pressText(R.string.live_route);
        assertEquals("北京市东城区东长安街", end.getText().toString());
        assertEquals(a.getString(R.string.current_location), start.getText().toString());
        // Routing from a pin asks for location permission with request code 1000.
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The test delivers the grant itself, by calling onRequestPermissionsResult with the same
        // code.
        a.onRequestPermissionsResult(1000, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        press(R.id.drive);
        // After the grant, the current-location start resolves to the seeded STATION fix.
        assertEquals(STATION, marker("起点").getPosition());
        assertEquals(TAM, marker("终点").getPosition());
    }

    @Test
    public void missingInputAndNoRouteMessages() {
        launch();
        press(R.id.walk);
        // With nothing typed, walking only toasts a request for both ends.
        assertEquals(a.getString(R.string.please_set_start_end), ShadowToast.getTextOfLatestToast());
        typed("天安门", "北京站", "");
        press(R.id.walk);
        // Named ends without a city are refused with their own message.
        assertEquals(a.getString(R.string.need_city_for_bus_andnames), ShadowToast.getTextOfLatestToast());
        typed("天安门", "无此地", "北京");
        press(R.id.walk);
        assertEquals(a.getString(R.string.sorry_no_result), ShadowToast.getTextOfLatestToast());
        // A failed search draws no start marker.
        assertNull(marker("起点"));
        // each search plans the names typed now
        typed("天安门", "北京站", "北京");
        press(R.id.walk);
        assertEquals(STATION, marker("终点").getPosition());
        typed("外滩", "上海火车站", "上海");
        press(R.id.walk);
        // The new names are planned, not the ones from the earlier search: 外滩 resolves to this
        // point.
        assertEquals(new LatLng(31.24068, 121.496), marker("起点").getPosition());
        assertEquals(new LatLng(31.25651, 121.46239), marker("终点").getPosition());
    }
}
