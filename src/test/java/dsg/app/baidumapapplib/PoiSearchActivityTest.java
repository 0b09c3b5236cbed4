/*
 * Drives the POI search panel of RoutePlanActivityWrapper under Robolectric. Each test builds the
 * activity and opens the panel by clicking the poisearch_set toggle. It then types into the
 * panel's fields and presses buttons found by their visible text. Finally it checks the markers,
 * ground overlays, info window, toasts and stored strings that the search leaves behind on the
 * BaiduMap. Every press drains the main looper before the test asserts, so work the activity
 * posted has already run.
 */
package dsg.app.baidumapapplib;

import static org.junit.Assert.*;
import static dsg.app.baidumapapplib.Views.find;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.dsg.chinamap.RoutePlanActivityWrapper;
import app.dsg.mapcommonlib.ShareTools;

import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Issue 6: POI search on the live map (job 11). */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchActivityTest {
    /**
     * Point for the long-press pin that gives nearby searches a centre, and the map centre for the
     * bound search.
     */
    private static final LatLng TIANANMEN = new LatLng(39.915119, 116.403963);
    /**
     * Reassigned in nearbySearchAroundPinWithRadius when the activity is rebuilt, so later helper
     * calls act on the new instance.
     */
    private RoutePlanActivityWrapper act;
    private BaiduMap map;

    @Before
    public void setUp() {
        // FavoriteManager is a process-wide singleton, so favourites saved by one test would
        // otherwise still be there in the next.
        FavoriteManager.getInstance().clearAllFavPois();
        // setup() takes the activity through create, start and resume, so its views and mBaiduMap
        // exist before they are read.
        act = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup().get();
        map = act.mBaiduMap;
        // Runs startup work the activity posted before the panel toggle is clicked.
        idle();
        // Opens the POI panel; keywordButtonFillsKeyAndSearchesNearby clicks it once more to close
        // it again.
        act.findViewById(R.id.poisearch_set).performClick();
    }

    private static void idle() {
        // Runs every task already due on the main looper, including tasks those tasks post, and
        // then returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text and does not idle, so work posted by text watchers waits until the next
     * idle().
     */
    private void type(int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    private void press(int stringId) {
        // The search is limited to layoutPoiSearch, so a label also shown in another panel is not
        // hit; a label not found gives null and a NullPointerException here.
        find(act.findViewById(R.id.layoutPoiSearch), act.getString(stringId)).performClick();
        idle();
    }

    /**
     * Non-marker overlays and untitled markers are left out, which is why the nearby test counts 2
     * titles among 3 overlays.
     */
    private List<String> markerTitles() {
        List<String> titles = new ArrayList<String>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getTitle() != null) titles.add(((Marker) o).getTitle());
        }
        return titles;
    }

    /**
     * First marker whose title equals the given one exactly, or null; callers pass its result
     * straight to performMarkerClick.
     */
    private Marker marker(String title) {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && title.equals(((Marker) o).getTitle())) return (Marker) o;
        }
        return null;
    }

    private String toast() {
        // ShadowToast keeps the latest toast for the whole test, so a press that shows no toast
        // leaves an older text here.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void citySearchDrawsResultsAndKeepsCity() {
        type(R.id.city_poi, "北京");
        type(R.id.searchkey_poi, "银行");
        press(R.string.live_search_city);
        // Both results are drawn as titled markers.
        assertEquals(2, markerTitles().size());
        assertTrue(markerTitles().contains("中国银行(西单支行)"));
        MapStatus s = map.getMapStatus();
        // After the search the camera centre lies within 0.01 degrees of latitude 39.916.
        assertEquals(39.916, s.target.latitude, 0.01);
        // The searched city is stored under the CITY_SET key through ShareTools.
        assertTrue(ShareTools.readStringSet(act, "CITY_SET", new HashSet<String>()).contains("北京"));

        // found only in another city: "in 上海, found"; nowhere: no result
        type(R.id.searchkey_poi, "外滩");
        press(R.string.live_search_city);
        // A keyword found only elsewhere yields a toast built as R.string.in, then the other city,
        // then a comma, then found_result.
        assertEquals(act.getString(R.string.in) + "上海," + act.getString(R.string.found_result), toast());
        type(R.id.searchkey_poi, "无此地");
        press(R.string.live_search_city);
        assertEquals(act.getString(R.string.sorry_no_result), toast());
        // Neither failed search cleared the markers drawn by the first one.
        assertEquals(2, markerTitles().size());
    }

    @Test
    public void nearbySearchAroundPinWithRadius() {
        type(R.id.searchkey_poi, "银行");
        press(R.string.live_search_nearby);
        // Without a pin, the nearby search only asks for one.
        assertEquals(act.getString(R.string.please_pin), toast());

        // Drops the pin that serves as the centre of the nearby search.
        map.performLongClick(TIANANMEN);
        idle();
        press(R.string.live_search_nearby);
        // An empty radius field falls back to a default value and says so in a toast.
        assertEquals(act.getString(R.string.use_default_when_no_input), toast());
        assertEquals(2, markerTitles().size());
        // Three overlays: the two result markers plus the untitled pin.
        assertEquals(3, map.getOverlays().size()); // the pin stays

        type(R.id.searchNeardyRadius, "1500");
        press(R.string.live_search_nearby);
        // The smaller radius leaves a single result.
        assertEquals(java.util.Collections.singletonList("中国工商银行(王府井支行)"), markerTitles());
        // the radii used (the default, then 1500) are offered again after reopening
        act = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup().get();
        // The rebuilt activity offers two radii, the default and 1500, so used radii outlive the
        // activity instance.
        AutoCompleteTextView radius = act.findViewById(R.id.searchNeardyRadius);
        assertEquals(2, radius.getAdapter().getCount());
    }

    @Test
    public void keywordButtonFillsKeyAndSearchesNearby() {
        map.performLongClick(TIANANMEN);
        idle();
        act.findViewById(R.id.poisearch_set).performClick(); // closed; the keyword button opens it
        View root = act.getWindow().getDecorView();
        // Measuring and laying out the whole window at 1080x1920 makes the RecyclerView bind its
        // keyword buttons; without a layout, find would see no children in it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        find(act.findViewById(R.id.recyclerViewNearbyButtons_slide), "美食").performClick();
        idle();
        // Pressing a keyword reopens the panel that was just closed.
        assertTrue(((CompoundButton) act.findViewById(R.id.poisearch_set)).isChecked());
        assertEquals("美食", ((TextView) act.findViewById(R.id.searchkey_poi)).getText().toString());
        // The keyword search runs nearby around the pin and draws three titled markers.
        assertEquals(3, markerTitles().size());
    }

    @Test
    public void boundSearchDrawsBoundsAndNextPageFollowsCitySearch() {
        // a bus line search (its line search shares the POI search) goes first
        act.findViewById(R.id.search_bus_line).performClick();
        // City and line number for the bus line search, whose panel uses its own city field,
        // R.id.city.
        type(R.id.city, "北京");
        type(R.id.search_bus_edit, "52");
        // The bus panel's button shares its label with others, so the search is limited to
        // layoutBus.
        find(act.findViewById(R.id.layoutBus), act.getString(R.string.live_search)).performClick();
        idle();
        // Shows the POI panel again after the bus search.
        act.findViewById(R.id.poisearch_set).performClick();
        // The bound search works on the map as it is shown now, centred on TIANANMEN at zoom 12.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(TIANANMEN).zoom(12).build()));
        type(R.id.searchkey_poi, "银行");
        press(R.string.live_search_bound);
        assertEquals(2, markerTitles().size());
        boolean ground = false;
        for (Overlay o : map.getOverlays()) ground |= o instanceof GroundOverlay;
        // The bound search also draws a GroundOverlay alongside its result markers.
        assertTrue(ground);

        type(R.id.city_poi, "北京");
        type(R.id.searchkey_poi, "公交");
        press(R.string.live_search_city);
        // The first page of this city search holds ten markers.
        assertEquals(10, markerTitles().size());
        press(R.string.live_next_page);
        // The next page continues the latest city search rather than the bound or bus line search,
        // and shows the remaining three markers.
        assertEquals(3, markerTitles().size());
    }

    @Test
    public void typingKeywordFillsSuggestions() {
        // Suggestions are asked for within the city typed here.
        type(R.id.city_poi, "北京");
        type(R.id.searchkey_poi, "西单");
        // Suggestions arrive through posted work, so the adapter fills only after this idle.
        idle();
        AutoCompleteTextView key = act.findViewById(R.id.searchkey_poi);
        assertTrue(key.getAdapter().getCount() >= 3);
        assertTrue(key.getAdapter().getItem(0).toString().contains("西单"));
    }

    @Test
    public void tappedResultShowsDetailAndItsButtonsWork() {
        type(R.id.city_poi, "北京");
        type(R.id.searchkey_poi, "银行");
        press(R.string.live_search_city);
        // Tapping a result marker opens an info window whose view holds the detail and its
        // buttons.
        map.performMarkerClick(marker("中国银行(西单支行)"));
        idle();
        View pop = map.getInfoWindow().getView();
        // The name line reads the POI name, a colon and a space, then its address.
        assertEquals("中国银行(西单支行): 北京市西城区西单北大街110号",
                ((TextView) pop.findViewById(R.id.thename_poi)).getText().toString());

        // Counted before saving so that the check below does not depend on earlier favourites.
        int before = FavoriteManager.getInstance().getAllFavPois().size();
        find(pop, act.getString(R.string.live_save_favorite)).performClick();
        assertEquals(act.getString(R.string.add_well), toast());
        ShadowToast.reset();
        find(pop, act.getString(R.string.live_save_favorite)).performClick(); // skipped
        // ShadowToast was reset just before, so a count of zero shows the second save gave no
        // toast, and the size check shows it added nothing.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(before + 1, FavoriteManager.getInstance().getAllFavPois().size());

        find(pop, act.getString(R.string.share)).performClick();
        idle();
        // The share button starts a chooser whose EXTRA_INTENT holds the send intent with the
        // text.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("中国银行(西单支行)"));

        find(pop, act.getString(R.string.live_route)).performClick();
        // The route button switches to the route panel, puts the POI name in end and the
        // current-location text in start.
        assertTrue(((CompoundButton) act.findViewById(R.id.routeplan_set)).isChecked());
        assertEquals("中国银行(西单支行)", ((TextView) act.findViewById(R.id.end)).getText().toString());
        assertEquals(act.getString(R.string.current_location), ((TextView) act.findViewById(R.id.start)).getText().toString());

        // Taps the marker again so that an info window is shown for the close button.
        map.performMarkerClick(marker("中国银行(西单支行)"));
        idle();
        find(map.getInfoWindow().getView(), act.getString(R.string.live_close)).performClick();
        // Closing removes the info window altogether.
        assertNull(map.getInfoWindow());
    }
}
