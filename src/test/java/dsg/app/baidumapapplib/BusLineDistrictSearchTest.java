/*
 * Robolectric tests of bus line search and district search on RoutePlanActivityWrapper, read back
 * from its Baidu map. Each test types into the fields, clicks the panel buttons, then checks the
 * map's overlays and centre, the info window text, the latest toast and the search history sets
 * ShareTools stored. Every click is followed by idle, so results posted to the main looper are on
 * the map before the asserts.
 */
package dsg.app.baidumapapplib;

import static org.junit.Assert.*;
import static dsg.app.baidumapapplib.Views.find;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.dsg.chinamap.RoutePlanActivityWrapper;
import app.dsg.mapcommonlib.ShareTools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Issue 7: bus line search (job 12) and district search (job 13). */
@RunWith(RobolectricTestRunner.class)
public class BusLineDistrictSearchTest {
    private RoutePlanActivityWrapper act;
    private BaiduMap map;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup().get();
        // Kept for overlay, info window and map status checks.
        map = act.mBaiduMap;
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private void pressBus(int stringId) {
        // Bus panel buttons are found by their label text within layoutBus.
        click(find(act.findViewById(R.id.layoutBus), act.getString(stringId)));
    }

    /**
     * Finds a station marker by title; null once the line has been taken off.
     */
    private Marker station(String title) {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && title.equals(((Marker) o).getTitle())) return (Marker) o;
        }
        return null;
    }

    private String shownStation() {
        // The selected station is shown in the info window's R.id.info text.
        return ((TextView) map.getInfoWindow().getView().findViewById(R.id.info)).getText().toString();
    }

    private Set<String> stored(String key) {
        // An empty default, so a missing set reads as empty.
        return ShareTools.readStringSet(act, key, new HashSet<String>());
    }

    private void searchLine(String city, String key) {
        // This click opens the bus panel; the same click later closes it.
        click(act.findViewById(R.id.search_bus_line));
        type(R.id.city, city);
        type(R.id.search_bus_edit, key);
        pressBus(R.string.live_search);
    }

    @Test
    public void busLineIsDrawnSteppedAndTakenOffOnClose() {
        searchLine("北京", "1");
        assertEquals("1路", ShadowToast.getTextOfLatestToast());
        assertNotNull(station("公主坟"));
        assertEquals(12, map.getOverlays().size()); // the line and 11 stations
        // The map is moved to the line's area.
        assertEquals(116.39, map.getMapStatus().target.longitude, 0.01);
        // Both the city and the line key are added to their history sets.
        assertTrue(stored("CITY_SET").contains("北京"));
        assertTrue(stored("BUS_SET").contains("1"));

        // next line, wrapping round
        pressBus(R.string.live_next_line);
        assertEquals("地铁1号线", ShadowToast.getTextOfLatestToast());
        // Past the last line it wraps back to the first.
        pressBus(R.string.live_next_line);
        assertEquals("1路", ShadowToast.getTextOfLatestToast());

        // a tap on a station marker selects it; next goes on from there
        map.performMarkerClick(station("复兴门内"));
        assertEquals("复兴门内", shownStation());
        click(act.findViewById(R.id.next));
        assertEquals("西单路口东", shownStation());
        assertEquals(116.3815, map.getMapStatus().target.longitude, 1e-6);

        click(act.findViewById(R.id.search_bus_line)); // close the panel
        assertNull(station("公主坟"));
    }

    @Test
    public void stationSteppingStopsAtBothEnds() {
        searchLine("北京", "52");
        View pre = act.findViewById(R.id.pre), next = act.findViewById(R.id.next);
        click(pre); // nothing selected yet: pre selects nothing
        assertNull(map.getInfoWindow());
        click(next);
        assertEquals("木樨地西", shownStation());
        // At the first station pre stays where it is.
        click(pre);
        assertEquals("木樨地西", shownStation());
        // Eight more presses go past the last station; the selection stays on it.
        for (int i = 0; i < 8; i++) click(next);
        assertEquals("北京站口东", shownStation());

        // no line found
        type(R.id.search_bus_edit, "999");
        // A line key with no result shows the no-result toast.
        pressBus(R.string.live_search);
        assertEquals(act.getString(R.string.sorry_no_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void districtOutlineIsDrawnAndFitted() {
        click(act.findViewById(R.id.search_district));
        type(R.id.city_district, "北京");
        type(R.id.district, "西城区");
        click(act.findViewById(R.id.districSearch));
        // One dotted polyline and one 12-point polygon, with the map centred on the district.
        assertEquals(2, map.getOverlays().size());
        assertTrue(((Polyline) map.getOverlays().get(0)).isDottedLine());
        assertEquals(12, ((Polygon) map.getOverlays().get(1)).getPoints().size());
        assertEquals(39.92, map.getMapStatus().target.latitude, 0.01);
        assertEquals(116.359, map.getMapStatus().target.longitude, 0.01);
        assertTrue(stored("CITY_SET").contains("北京"));
        assertTrue(stored("DISTRICT_SET_DISTRICT").contains("西城区"));

        // unknown district: the map is left empty
        type(R.id.district, "无此区");
        click(act.findViewById(R.id.districSearch));
        // A failed search clears the previous outline.
        assertTrue(map.getOverlays().isEmpty());

        // empty (or blank) field: refused
        type(R.id.district, "  ");
        click(act.findViewById(R.id.districSearch));
        // A field of spaces counts as empty and is refused with a toast.
        assertEquals(act.getString(R.string.content_cannot_be_empty), ShadowToast.getTextOfLatestToast());
    }
}
