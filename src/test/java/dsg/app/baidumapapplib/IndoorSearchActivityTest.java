/*
 * Robolectric tests for the live map's indoor panel: enabling the indoor map, the floor strip,
 * keyword search in the focused building, the POI info window buttons, indoor favourites and
 * keywords kept across restarts, and stepped indoor routes. Most tests call openOverMall, which
 * launches the activity, turns on the indoor setting and pans over a mall so that building becomes
 * the focused indoor map. Panning to OUTSIDE takes the focus away, which the tests use to check
 * the refusals. The IndoorInfoManager singleton and the activity's preferences outlive one
 * activity, so setUp empties the manager's list and the restart test clears it again by hand.
 */
package dsg.app.baidumapapplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import app.dsg.chinamap.RoutePlanActivityWrapper;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 15: indoor map, indoor search, indoor favourites and indoor routes on the live map. */
@RunWith(RobolectricTestRunner.class)
public class IndoorSearchActivityTest {
    /**
     * A point over a mall with an indoor map; OUTSIDE is far enough away that no indoor map is
     * focused.
     */
    private static final LatLng IN_MALL = new LatLng(39.9173, 116.3797);
    private static final LatLng OUTSIDE = new LatLng(39.915, 116.404);
    /**
     * Info window title of the hot-pot POI: the name followed by its floor.
     */
    private static final String HDL = "海底捞火锅(大悦城店),在F6层";
    /**
     * Kept so a test can pause, stop and destroy the activity and then launch a new one.
     */
    private ActivityController<RoutePlanActivityWrapper> c;
    private RoutePlanActivityWrapper a;
    private BaiduMap map;

    @Before
    public void setUp() {
        // Clears only the in-memory list of the shared manager so indoor favourites from earlier
        // tests do not change counts.
        IndoorInfoManager.getInstance().getAll().clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the live map, opens the indoor panel by its setting and pans over the mall. */
    private ViewGroup openOverMall() {
        c = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup();
        a = c.get();
        map = a.mBaiduMap;
        ((CompoundButton) a.findViewById(R.id.indoor_search_set)).setChecked(true);   // stays on after a restart
        pan(IN_MALL);
        return a.findViewById(R.id.layoutIndoorSearch);
    }

    private void pan(LatLng to) {
        // Moves the map centre, then drains the looper so the indoor focus change has been handled
        // before assertions.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(to));
        idle();
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // When text is null the TextView cast is skipped, so the first view of any type, such as
        // the floor ListView, can be found.
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void press(View root, int textId) {
        // Finds a Button by its exact text; a missing button ends in a NullPointerException rather
        // than an assertion message.
        find(root, Button.class, a.getString(textId)).performClick();
        idle();
    }

    private void search(ViewGroup panel, String keyword) {
        text(R.id.content_indoor).setText(keyword);
        press(panel, R.string.live_search);
    }

    private Marker marker(String title) {
        for (Overlay o : map.getOverlays()) {
            // Returns the first overlay marker whose title matches, or null when the search placed
            // none.
            if (o instanceof Marker && title.equals(((Marker) o).getTitle())) return (Marker) o;
        }
        return null;
    }

    private TextView text(int id) {
        return a.findViewById(id);
    }

    private String infoTitle() {
        // Reads the name text of the info window that is currently shown on the map.
        return ((TextView) map.getInfoWindow().getView().findViewById(R.id.thename_poi)).getText().toString();
    }

    @Test
    public void panelEnablesIndoorMapAndFloorStripSwitchesFloors() {
        ViewGroup panel = openOverMall();
        assertTrue(map.isIndoorEnabled());
        assertEquals(View.VISIBLE, panel.getVisibility());
        ListView strip = find(panel, ListView.class, null);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Eight floors listed; after idle() the strip has been laid out, and it must take less
        // than a quarter of the panel width.
        assertEquals(8, strip.getAdapter().getCount());
        idle();
        assertTrue(strip.getWidth() + " wide", strip.getWidth() > 0 && strip.getWidth() < panel.getWidth() / 4);
        // Row 6 selects floor F6 of the focused building.
        strip.performItemClick(null, 6, 6);
        assertEquals("F6", map.getFocusedBaseIndoorMapInfo().getCurFloor());
        pan(OUTSIDE);
        // Leaving the building hides the strip; closing the panel turns the indoor map off.
        assertEquals(View.GONE, strip.getVisibility());
        press(panel, R.string.live_close);
        assertFalse(map.isIndoorEnabled());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void settingsIndoorButtonOpensThePanelThatCloseShuts() {
        a = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup().get();
        map = a.mBaiduMap;
        // The drawer button opens the same panel, and closing it also unchecks the indoor setting.
        press(a.getWindow().getDecorView(), R.string.live_goto_indoor);
        ViewGroup panel = a.findViewById(R.id.layoutIndoorSearch);
        assertTrue(map.isIndoorEnabled());
        press(panel, R.string.live_close);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(((CompoundButton) a.findViewById(R.id.indoor_search_set)).isChecked());
        assertFalse(map.isIndoorEnabled());
    }

    @Test
    public void searchInFocusedBuildingAndInfoWindowButtons() {
        ViewGroup panel = openOverMall();
        pan(OUTSIDE);
        search(panel, "火锅");
        // With no indoor map in view the search is refused and no marker is placed.
        assertEquals("当前无室内图，无法搜索，将室内图移入屏幕内", ShadowToast.getTextOfLatestToast());
        assertNull(marker("海底捞火锅(大悦城店)"));
        pan(IN_MALL);
        search(panel, "火锅");
        // Each searched keyword is added to the INDOOR_LEY string set in the activity's
        // preferences.
        assertTrue(a.getPreferences(0).getStringSet("INDOOR_LEY", null).contains("火锅"));
        map.performMarkerClick(marker("海底捞火锅(大悦城店)"));
        assertEquals(HDL, infoTitle());
        View info = map.getInfoWindow().getView();
        press(info, R.string.live_set_start);
        // Set start copies the POI title into the start field; set end stores the POI's point in
        // the end field.
        assertEquals(HDL, text(R.id.start_indoor).getText().toString());
        press(info, R.string.live_set_end);
        assertEquals(new LatLng(39.917239, 116.37955), ((IndoorInfoAutoCompleteTextView) text(R.id.end_indoor)).getPoint());
        press(info, R.string.live_save_favorite);
        assertEquals(a.getString(R.string.add_well_indoor), ShadowToast.getTextOfLatestToast());
        // Saving the same POI twice still leaves one indoor favourite.
        press(info, R.string.live_save_favorite);
        assertEquals(1, IndoorInfoManager.getInstance().getAll().size());
        press(info, R.string.share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(HDL + "\n39.917239,116.37955"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9175);
        here.setLongitude(116.3801);
        // Coarse location permission and a simulated fix let the route button use the current
        // position as the start.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        press(info, R.string.live_route);
        assertEquals(a.getString(R.string.current_location), text(R.id.start_indoor).getText().toString());
        assertEquals(new LatLng(39.9175, 116.3801), ((IndoorInfoAutoCompleteTextView) text(R.id.start_indoor)).getPoint());
        assertEquals(HDL, text(R.id.end_indoor).getText().toString());
    }

    @Test
    public void favouritesAndKeywordsKeptAcrossRestartsFillDropDowns() throws Exception {
        ViewGroup panel = openOverMall();
        search(panel, "咖啡");
        map.performMarkerClick(marker("星巴克咖啡"));
        press(map.getInfoWindow().getView(), R.string.live_save_favorite);
        // Runs the activity to destroy so it writes its state, then clears the list as a new
        // process would find it.
        c.pause().stop().destroy();
        IndoorInfoManager.getInstance().getAll().clear();   // a new process starts with none
        panel = openOverMall();
        // One keyword (咖啡) is reloaded into the keyword adapter from the first session.
        assertEquals(1, a.indoorKeyAdapter.getCount());
        search(panel, "火锅");
        // Reads the preferences XML file directly to check that keywords from both sessions were
        // written to disk.
        String prefs = new String(java.nio.file.Files.readAllBytes(new java.io.File(a.getApplicationInfo().dataDir,
                "shared_prefs/" + a.getLocalClassName() + ".xml").toPath()), "UTF-8");
        assertTrue(prefs, prefs.contains("咖啡") && prefs.contains("火锅"));   // the second session's keyword reaches the file
        IndoorInfoAutoCompleteTextView start = (IndoorInfoAutoCompleteTextView) text(R.id.start_indoor);
        start.requestFocus();
        start.showDropDown();
        idle();
        assertTrue(start.isPopupShowing());
        View row = start.getAdapter().getView(0, null, panel);
        // Drop-down rows hide the go-to button that the favourites list shows.
        assertEquals(View.GONE, row.findViewById(R.id.goto_favorite).getVisibility());
        start.setListSelection(0);
        // Completing the first row fills the start field with the saved favourite's title and
        // point.
        start.performCompletion();
        assertEquals("星巴克咖啡,在F1层", start.getText().toString());
        assertEquals(new LatLng(39.91738, 116.37978), start.getPoint());
    }

    @Test
    public void indoorRouteIsPlannedSteppedThroughFloorsAndSwapped() {
        ViewGroup panel = openOverMall();
        // Before any step is chosen, pre_step shows no info window; the first next_step shows step
        // one on F1 and focuses that floor.
        press(panel, R.string.live_plan_route);   // the panel's preset ends: F1 to F6
        View bar = a.findViewById(R.id.bottom_route_plan_indoor);
        assertEquals(View.VISIBLE, bar.getVisibility());
        int drawn = map.getOverlays().size();
        assertTrue(drawn > 0);
        press(bar, R.string.live_pre_step);
        assertNull(map.getInfoWindow());
        press(bar, R.string.live_next_step);
        assertTrue(infoTitle(), infoTitle().startsWith("F1:在F1层向"));
        assertEquals("F1", map.getFocusedBaseIndoorMapInfo().getCurFloor());
        // Eight more presses on a seven-step route end on the last step, since next_step stops
        // there.
        for (int i = 0; i < 8; i++) press(bar, R.string.live_next_step);   // 7 steps; stops at the last
        assertTrue(infoTitle(), infoTitle().startsWith("F6:") && infoTitle().endsWith("到达终点"));
        assertEquals("F6", map.getFocusedBaseIndoorMapInfo().getCurFloor());
        press(bar, R.string.live_pre_step);
        // One step back lands on the F5 elevator step and switches the map to F5.
        assertEquals("F5:在F5层乘电梯上行到F6层", infoTitle());
        assertEquals("F5", map.getFocusedBaseIndoorMapInfo().getCurFloor());
        for (int i = 0; i < 7; i++) press(bar, R.string.live_pre_step);   // stops at the first
        assertTrue(infoTitle().startsWith("F1:在F1层向"));
        // Exchange swaps the field texts and the stored points of start and end.
        press(panel, R.string.live_exchange);
        assertEquals("F6", text(R.id.start_indoor).getText().toString());
        assertEquals(new LatLng(39.917239, 116.37955), ((IndoorInfoAutoCompleteTextView) text(R.id.start_indoor)).getPoint());
        assertEquals("F1", text(R.id.end_indoor).getText().toString());
        // Planning again removes the first route's overlays, so the overlay count matches the
        // first route.
        press(panel, R.string.live_plan_route);   // the way back replaces the first route
        assertEquals(drawn, map.getOverlays().size());
        pan(OUTSIDE);
        press(bar, R.string.live_next_step);
        // With the building out of view, stepping is refused with a toast.
        assertEquals("请打开室内图或将室内图移入屏幕内", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void indoorInfoManagerAddModifyDeleteRules() {
        openOverMall();
        IndoorInfoManager m = IndoorInfoManager.getInstance();
        IndoorInfo first = new IndoorInfo("Cafe,在F1层", new LatLng(39.9174, 116.3798));
        // add returns 1 for a new entry and 0 for a name already stored, ignoring case, so
        // "CAFE,在f1层" is rejected.
        assertEquals(1, m.add(first));
        assertEquals(1, m.add(new IndoorInfo("B", new LatLng(39.9172, 116.3796))));
        assertEquals(0, m.add(new IndoorInfo("CAFE,在f1层", new LatLng(1, 1))));
        IndoorInfo moved = new IndoorInfo("cafe,在F1层", new LatLng(39.9175, 116.3799));
        // modify finds an entry by name ignoring case and puts the new object in its place at
        // index 0; an unknown name returns 0.
        assertEquals(1, m.modify(moved));
        assertSame(moved, m.getAll().get(0));
        assertEquals(0, m.modify(new IndoorInfo("none", new LatLng(1, 1))));
        // delete matches ids ignoring case; a second delete of the same id finds nothing and
        // returns 0.
        assertEquals(1, m.delete(moved.id.toUpperCase()));
        assertEquals(0, m.delete(moved.id));
        m.getAll().clear();
        // Reloading from the file leaves only "B", so the add, modify and delete calls were
        // written through.
        m.init(a);   // read back from the file
        List<IndoorInfo> stored = m.getAll();
        assertEquals(1, stored.size());
        assertEquals("B", stored.get(0).name);
    }
}
