/*
 * Robolectric tests that drive the live map activity's favourites features through its real views:
 * long-press pins, saving from the panel fields, the favourites list, renaming, deleting,
 * favourite marker taps, sharing and the route field's drop-down. Before each test, launch empties
 * the FavoriteManager singleton, builds the activity and opens the favourites panel, so a test
 * starts with only the current-location favourite that initUI adds at ORIGIN. The helpers find
 * clickable views by visible text, confirm the latest alert dialog, count markers by icon and look
 * favourites up by name. The manager outlives an activity, which the restart test relies on, and
 * every click is followed by draining the main looper so posted work has run before assertions.
 */
package dsg.app.baidumapapplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.favorite.FavoritePoiInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.dsg.chinamap.RoutePlanActivityWrapper;

/** Issue 5: favourites (long-press pin, save, list, go to, rename, delete, markers) and sharing. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * Long-press point; the coordinate text expected from it is "39.9152,116.404" because the
     * trailing zero of the longitude is dropped when the double is printed.
     */
    private static final LatLng TIANANMEN = new LatLng(39.9152, 116.4040);
    /** Where initUI puts the current-location favourite. */
    private static final LatLng ORIGIN = new LatLng(0, 0);
    /**
     * Reassigned by the restart test, so helpers that read a always act on the newest activity.
     */
    private RoutePlanActivityWrapper a;
    private BaiduMap map;

    @Before
    public void launch() {
        // Emptied first because the singleton keeps favourites from earlier tests; without this
        // the list counts below (3, then 2) would drift.
        FavoriteManager.getInstance().clearAllFavPois();
        a = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup().get();
        map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        // Opens the favourites panel so R.id.layoutFavorite and its add button are on screen for
        // add().
        a.findViewById(R.id.favorite_set).performClick();
        idle();
    }

    /**
     * Runs every task queued on the main looper; reverse-geocode results and dialog updates arrive
     * this way, which is why the long-press title changes only after a call here.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Resolves the string resource, fails the test if no clickable view shows exactly that text
     * under root, then clicks it and drains the looper.
     */
    private void press(View root, int text) {
        View v = find(root, a.getString(text));
        assertTrue("no button " + a.getString(text), v != null);
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // Depth-first search that accepts only a TextView with click listeners, so a plain label
        // with the same text is passed over in favour of the real button.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private View root() { return a.getWindow().getDecorView(); }

    /**
     * A null text leaves the dialog's edit field untouched, which is how a plain confirmation
     * dialog without R.id.modifyedittext is accepted.
     */
    private void answerDialog(String text) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) ((EditText) d.findViewById(R.id.modifyedittext)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<Marker> markers(int icon) {
        List<Marker> list = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            // Brown icons mark the long-press pin and plain icon_marka marks saved favourites; a
            // marker at ORIGIN is skipped so the current-location favourite never counts.
            if (o instanceof Marker && ((Marker) o).getIcon().getResourceId() == icon
                    && !ORIGIN.equals(((Marker) o).getPosition())) list.add((Marker) o);
        }
        return list;
    }

    private String title() { return text(R.id.sliding_long_click_title); }

    private String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Exact, case-sensitive name match over all stored favourites; returns null when no name
     * matches.
     */
    private FavoritePoiInfo favourite(String name) {
        for (FavoritePoiInfo f : FavoriteManager.getInstance().getAllFavPois()) {
            if (f.getPoiName().equals(name)) return f;
        }
        return null;
    }

    private void add(String name, String latLng) {
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.pt)).setText(latLng);
        // Fills the name and coordinate fields and presses the add button inside the favourites
        // panel, so it exercises the same input checks a user would hit.
        press(a.findViewById(R.id.layoutFavorite), R.string.live_add);
    }

    @Test
    public void longPressPinsAndNamesThePlaceThenSavesItUnderTheEditedLabel() {
        // The pin title first shows raw coordinates and only becomes the address after idle()
        // delivers the reverse-geocode result.
        map.performLongClick(TIANANMEN);
        assertEquals(1, markers(R.drawable.icon_marka_brown).size());
        assertEquals("39.9152,116.404", text(R.id.pt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.slide_long_click).getVisibility());
        assertEquals("39.9152,116.404", title());
        RecyclerView buttons = a.findViewById(R.id.recyclerViewNearbyButtons_slide);
        assertEquals(11, buttons.getAdapter().getItemCount());
        idle();
        assertEquals("北京市东城区东长安街", title());
        assertEquals("北京市东城区东长安街", text(R.id.name));

        // The edited label, not the geocoded address, becomes the favourite's name when saved.
        press(root(), R.string.live_edit_label);
        answerDialog("家");
        press(root(), R.string.live_save_favorite);
        assertEquals(TIANANMEN, favourite("家").getPt());
        assertEquals(1, markers(R.drawable.icon_marka).size());
        assertEquals(a.getString(R.string.add_well), ShadowToast.getTextOfLatestToast());

        // A second long press over open sea replaces the first pin, so there is still one brown
        // marker, and a failed address lookup reports sorry_no_result.
        map.performLongClick(new LatLng(10, 150));
        idle();
        assertEquals(1, markers(R.drawable.icon_marka_brown).size());
        assertEquals(a.getString(R.string.sorry_no_result), ShadowToast.getTextOfLatestToast());

        View decor = root();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The decor is measured and laid out at 1080x1920 so the RecyclerView creates child rows;
        // the third view of the second row then starts a POI search with its keyword.
        decor.layout(0, 0, 1080, 1920);
        ((ViewGroup) buttons.getChildAt(1)).getChildAt(2).performClick();
        assertEquals("快捷酒店", text(R.id.searchkey_poi));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutPoiSearch).getVisibility());
    }

    @Test
    public void saveClickRefusesBadInputAndSkipsADuplicateName() {
        // An empty name, an empty coordinate, a space-separated pair and a non-numeric longitude
        // are each refused with their own toast, and nothing is stored.
        add("", "39.9,116.4");
        assertEquals(a.getString(R.string.name_must), ShadowToast.getTextOfLatestToast());
        add("公司", "");
        assertEquals(a.getString(R.string.coord_must), ShadowToast.getTextOfLatestToast());
        for (String garbled : new String[]{"39.9 116.4", "39.9,abc"}) {
            add("公司", garbled);
            assertEquals(a.getString(R.string.parse_error_coord), ShadowToast.getTextOfLatestToast());
        }
        assertNull(favourite("公司"));
        add("Office", "31.23,121.47");
        assertEquals(new LatLng(31.23, 121.47), favourite("Office").getPt());
        int count = FavoriteManager.getInstance().getAllFavPois().size();
        // The count stays the same, so the duplicate check ignores case ("office" matches
        // "Office"), and no second marker is drawn.
        add("office", "30,120");
        assertEquals(count, FavoriteManager.getInstance().getAllFavPois().size());
        assertEquals(1, markers(R.drawable.icon_marka).size());
    }

    @Test
    public void panelListsGoesToRenamesDeletesAndShowsAllFavourites() {
        add("公司", "31.23,121.47");
        add("学校", "30.5,114.3");
        ViewGroup panel = a.findViewById(R.id.layoutFavorite);
        press(panel, R.string.live_list);
        ListView list = a.findViewById(R.id.favoritelist);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Three rows: the current-location favourite plus the two added ones; row 1 is the first
        // added.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("公司", ((TextView) row.findViewById(R.id.textview_favorite_name)).getText().toString());

        row.findViewById(R.id.goto_favorite).performClick();
        assertEquals(new LatLng(31.23, 121.47), map.getMapStatus().target);
        row.findViewById(R.id.edit_favorite).performClick();
        // An empty new name is refused with name_must_modify_error; the second rename keeps the
        // point and only changes the name.
        answerDialog("");
        assertEquals(a.getString(R.string.name_must_modify_error), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.edit_favorite).performClick();
        answerDialog("老公司");
        assertEquals(new LatLng(31.23, 121.47), favourite("老公司").getPt());
        int before = markers(R.drawable.icon_marka).size();
        row.findViewById(R.id.delete_favorite).performClick();
        assertNull(favourite("老公司"));
        assertEquals(before - 1, markers(R.drawable.icon_marka).size());

        // The first press draws every favourite, the origin one included, so two overlays remain
        // after the delete; a second press hides them again.
        press(panel, R.string.live_show_all);
        assertEquals(2, map.getOverlays().size());
        press(panel, R.string.live_show_all);
        assertTrue(map.getOverlays().isEmpty());

        press(panel, R.string.live_delete_all);
        answerDialog(null);
        // After delete all the manager returns null rather than an empty list, and the open list
        // adapter is emptied as well.
        assertNull(FavoriteManager.getInstance().getAllFavPois());
        assertEquals(0, list.getCount()); // the open list was told
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void panelRestoredOpenOnTheNextLaunchListsTheFavourites() {
        add("公司", "31.23,121.47");
        // A fresh activity without clearing the manager: the panel comes back open and lists the
        // origin favourite plus 公司.
        a = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutFavorite).getVisibility());
        press(a.findViewById(R.id.layoutFavorite), R.string.live_list);
        assertEquals(2, ((ListView) a.findViewById(R.id.favoritelist)).getCount());
    }

    @Test
    public void tappingAFavouriteMarkerShowsItsInfoWindowAndPanel() {
        map.performLongClick(TIANANMEN);
        add("公司", "31.23,121.47");
        Marker m = markers(R.drawable.icon_marka).get(0);
        assertTrue(map.performMarkerClick(m));
        View pop = map.getInfoWindow().getView();
        assertEquals("公司", ((TextView) pop.findViewById(R.id.thename)).getText().toString());
        assertEquals("公司", title());
        // Sharing after the marker tap uses the favourite's name and coordinates, not those of the
        // earlier long-press pin.
        press(root(), R.string.share); // the panel acts on the favourite, not the long-press point
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("公司\n31.23,121.47\n"));
        // The info window's delete removes both the stored favourite and its marker.
        press(pop, R.string.live_delete);
        assertNull(favourite("公司"));
        assertTrue(m.isRemoved());
    }

    @Test
    public void shareLocationSendsTitleCoordinatesAndLink() {
        map.performLongClick(TIANANMEN);
        idle();
        press(root(), R.string.share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the geocoded title, the coordinates and a geo: URI on separate lines,
        // wrapped in a chooser intent.
        assertTrue(text, text.startsWith("北京市东城区东长安街\n39.9152,116.404\ngeo:39.9152,116.404"));
    }

    @Test
    public void routeFieldDropDownListsTheFavouritesAfterEachChange() throws Exception {
        add("公司", "31.23,121.47");
        add("学校", "30.5,114.3");
        ListView list = a.findViewById(R.id.favoritelist);
        // Deletes row 1 (公司) from the favourites list, leaving the origin favourite and 学校.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete_favorite).performClick();
        a.findViewById(R.id.routeplan_set).performClick();
        idle();
        FavoriteAutoCompleteTextView start = a.findViewById(R.id.start);
        start.requestFocus();
        // A touch on the focused field opens its drop-down; the popup is read through the private
        // mPopup field of AutoCompleteTextView to count and click its rows.
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView rows = ((ListPopupWindow) popup.get(start)).getListView();
        assertEquals(2, rows.getCount());
        rows.performItemClick(null, 1, 1);
        assertEquals("学校", start.getText().toString());
        // Picking a row fills both the visible name and the field's stored point.
        assertEquals(new LatLng(30.5, 114.3), start.getPoint());
    }
}
