/*
 * Robolectric tests for the live map's settings, panels, padding and saved state, each checked
 * after a real restart. launch builds and sets up the activity and keeps its controller; close
 * runs it through pause, stop and destroy so its save-on-close code runs, and a later launch in
 * the same test then reads that saved state back. Each setting has a main control and a twin in
 * the sliding drawer, and the tests click one and assert both agree with the map. Other tests
 * cover which of the six panels is open, touches passing through panel sheets, the fullscreen
 * padding, clearing the map and the drawer items.
 */
package dsg.app.baidumapapplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.dsg.chinamap.RoutePlanActivityWrapper;

/** Issue 4: live map settings, their panel twins, panels, padding, clear map and the saved status. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapActivityTest {

    /**
     * Kept between launch and close so the same activity can be destroyed before the next launch.
     */
    private ActivityController<RoutePlanActivityWrapper> controller;

    private RoutePlanActivityWrapper launch() {
        controller = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup();
        // Drains the main looper after setup so posted startup work has run before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void close() {
        // Destroying the activity is what persists settings and map status for the next launch to
        // restore.
        controller.pause().stop().destroy();
    }

    private static BaiduMap map(RoutePlanActivityWrapper a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    private static boolean zoomShown(RoutePlanActivityWrapper a) {
        return ((MapView) a.findViewById(R.id.bmapView)).isZoomControlsShown();
    }

    private static boolean checked(RoutePlanActivityWrapper a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /** Presses the button under root that shows this text. */
    private static void press(View root, String text) {
        View b = find(root, text);
        assertTrue("no button " + text, b != null);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Matches only Buttons with exactly this text; the first match in depth-first order wins.
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void settingsFollowTheirTwinsAndAreRestored() {
        RoutePlanActivityWrapper a = launch();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map(a).getMapType());
        // Defaults: normal map, no zoom controls, overlooking on and the drawer panel setting on.
        assertFalse(checked(a, R.id.zoomControls) || zoomShown(a));
        assertTrue(checked(a, R.id.overlook) && map(a).getUiSettings().isOverlookingGesturesEnabled());
        assertTrue(checked(a, R.id.slide_up_donw_panel));
        // Clicks are mixed between main controls and drawer twins, so each direction of the
        // syncing is exercised.
        a.findViewById(R.id.statellite).performClick();
        a.findViewById(R.id.slide_traffice).performClick();
        a.findViewById(R.id.baiduHeatMap).performClick();
        a.findViewById(R.id.slide_zoomControls).performClick();
        a.findViewById(R.id.overlook).performClick();
        a.findViewById(R.id.up_donw_panel).performClick();
        // The first pass checks the live state and the second checks it after a restart, so both
        // syncing and restoring are covered.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(a).getMapType());
            assertTrue(checked(a, R.id.statellite) && checked(a, R.id.slide_statellite));
            assertFalse(checked(a, R.id.normal) || checked(a, R.id.slide_normal));
            assertTrue(map(a).isTrafficEnabled() && checked(a, R.id.traffice) && checked(a, R.id.slide_traffice));
            assertTrue(map(a).isBaiduHeatMapEnabled() && checked(a, R.id.baiduHeatMap) && checked(a, R.id.slide_baiduHeatMap));
            assertTrue(zoomShown(a) && checked(a, R.id.zoomControls) && checked(a, R.id.slide_zoomControls));
            assertFalse(checked(a, R.id.overlook) || map(a).getUiSettings().isOverlookingGesturesEnabled());
            assertFalse(checked(a, R.id.up_donw_panel) || checked(a, R.id.slide_up_donw_panel));
            // Turning off the up_donw_panel setting hides the drawer sheet.
            assertEquals(View.GONE, a.findViewById(R.id.slide_main).getVisibility());
            close();
            a = launch();
        }
        // Selecting normal on the drawer also unchecks satellite in both places.
        a.findViewById(R.id.slide_normal).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map(a).getMapType());
        assertFalse(checked(a, R.id.statellite) || checked(a, R.id.slide_statellite));
    }

    @Test
    public void mapStatusIsSavedOnCloseAndRestored() {
        RoutePlanActivityWrapper a = launch();
        LatLng shanghai = new LatLng(31.23, 121.47);
        map(a).setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(shanghai).zoom(15f).build()));
        close();
        a = launch();
        MapStatus status = map(a).getMapStatus();
        // Target and zoom are compared with small tolerances because they pass through
        // floating-point storage.
        assertEquals(shanghai.latitude, status.target.latitude, 1e-9);
        assertEquals(shanghai.longitude, status.target.longitude, 1e-9);
        assertEquals(15f, status.zoom, 1e-6);
    }

    @Test
    public void panelTogglesOpenOnePanelAndAreRestored() {
        // Columns: main toggle, drawer twin, panel layout and the title string shown while that
        // panel is open.
        int[][] panels = {
                {R.id.routeplan_set, R.id.slide_routeplan_set, R.id.layoutRoutePlan, R.string.routeplan_set},
                {R.id.poisearch_set, R.id.slide_poisearch_set, R.id.layoutPoiSearch, R.string.poisearch_set},
                {R.id.favorite_set, R.id.slide_favorite_set, R.id.layoutFavorite, R.string.favorite_set},
                {R.id.search_bus_line, R.id.slide_search_bus_line, R.id.layoutBus, R.string.search_bus_line},
                {R.id.search_district, R.id.slide_search_district, R.id.layoutDistrict, R.string.search_district},
                {R.id.indoor_search_set, R.id.slide_indoor_search_set, R.id.layoutIndoorSearch, R.string.indoor_search_set},
        };
        RoutePlanActivityWrapper a = launch();
        for (int[] p : panels) {
            a.findViewById(p[1]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(a.getString(p[3]), a.getTitle().toString());
            for (int[] q : panels) {
                assertEquals(q == p ? View.VISIBLE : View.GONE, a.findViewById(q[2]).getVisibility());
                // Exactly one panel is visible and checked in both places; every other panel is
                // hidden and unchecked.
                assertEquals(q == p, checked(a, q[0]) && checked(a, q[1]));
            }
            press(a.findViewById(p[2]), a.getString(R.string.live_close));
            assertEquals(View.GONE, a.findViewById(p[2]).getVisibility());
            assertFalse(checked(a, p[0]) || checked(a, p[1]));
            // Closing a panel puts the livemap title back.
            assertEquals(a.getString(R.string.livemap), a.getTitle().toString());
            // Reopens this panel with its main toggle; the next row's click must close it, and the
            // last one, the indoor panel, is left open for the restart check.
            a.findViewById(p[0]).performClick();
        }
        close();
        a = launch();
        assertTrue(checked(a, R.id.indoor_search_set) && checked(a, R.id.slide_indoor_search_set));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutIndoorSearch).getVisibility());
    }

    /** A finger's tap at the centre of v's window rect moved down by dy, sent through the window. */
    private static void tap(RoutePlanActivityWrapper a, View v, int dy) {
        int[] p = new int[2];
        // Window coordinates of v's top-left corner; the tap lands at v's centre moved down by dy.
        v.getLocationInWindow(p);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN and UP both go through the decor view, so the window decides which view
            // receives the touch.
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f + dy, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Issue 16: with the route and long-press panels open, a tap below the route sheet reaches the
     * map, and a tap on the route sheet's close button, under the long-press panel, presses it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void touchesOutsideOpenPanelSheetsReachTheViewsBelow() {
        RoutePlanActivityWrapper a = launch();
        a.findViewById(R.id.slide_routeplan_set).performClick();
        map(a).performLongClick(new LatLng(39.9152, 116.404));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.slide_long_click).getVisibility());
        List<Integer> touches = new ArrayList<>();
        // Records each touch action that reaches the map view so the test can see taps pass
        // through the sheets.
        a.findViewById(R.id.bmapView).setOnTouchListener((v, e) -> touches.add(e.getActionMasked()));
        View close = find(a.findViewById(R.id.layoutRoutePlan), a.getString(R.string.live_close));
        // The close button's grandparent is the route sheet itself.
        View sheet = (View) close.getParent().getParent();
        // Half the sheet height plus 20 px below its centre is just below the sheet's bottom edge.
        tap(a, sheet, sheet.getHeight() / 2 + 20);
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), touches);
        tap(a, close, 0);
        assertEquals(View.GONE, a.findViewById(R.id.layoutRoutePlan).getVisibility());
    }

    @Test
    public void paddingFollowsFullscreenWhichIsRemembered() {
        RoutePlanActivityWrapper a = launch();
        // Toolbar height: 60 dp in pixels for this screen's density.
        int bar = (int) (a.getResources().getDisplayMetrics().density * 60);
        a.findViewById(R.id.favorite_set).performClick();
        assertEquals(bar, map(a).getViewPadding()[1]);
        assertEquals(bar, favouritesPanel(a).getPaddingTop());
        ((Spinner) a.findViewById(R.id.screen_spinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Checked twice, before and after a restart, so the fullscreen choice is remembered.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals(0, map(a).getViewPadding()[1]);
            assertEquals(0, favouritesPanel(a).getPaddingTop());
            assertEquals(View.GONE, a.findViewById(R.id.toolbar).getVisibility());
            close();
            a = launch();
        }
        ((Spinner) a.findViewById(R.id.screen_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bar, map(a).getViewPadding()[1]);
        assertEquals(bar, favouritesPanel(a).getPaddingTop());
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar).getVisibility());
    }

    private static View favouritesPanel(RoutePlanActivityWrapper a) {
        // The panel's first child carries the top padding that keeps it below the toolbar.
        return ((ViewGroup) a.findViewById(R.id.layoutFavorite)).getChildAt(0);
    }

    @Test
    public void clearMapDropsThePinAndDrawerItemsWork() {
        RoutePlanActivityWrapper a = launch();
        map(a).performLongClick(new LatLng(39.9152, 116.404));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(map(a).getOverlays().isEmpty());
        // Clear map removes the long-press pin along with every other overlay.
        press(a.findViewById(R.id.slide_main), a.getString(R.string.live_clear_map));
        assertTrue(map(a).getOverlays().isEmpty());

        a.findViewById(R.id.share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // App sharing ends its text with the package name; the email item addresses the configured
        // email string.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getPackageName()));
        a.findViewById(R.id.textViewEmail).performClick();
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.email), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(((TextView) a.findViewById(R.id.version)).getText().toString().contains("1.8.229"));
        // The privacy item opens an alert dialog.
        a.findViewById(R.id.privacy).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
