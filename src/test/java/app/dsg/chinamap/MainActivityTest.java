/*
 * Robolectric tests that drive MainActivity the way a user does, through clicks, spinner
 * selections, built touch events and key events, and check the highlighted drawer entry, the
 * stored preference, analytics and ad log lines, started intents, toasts and dialogs. idle runs
 * whatever the main looper has due now, later also moves the clock forward, and frames uses later
 * to let the drawer animate. Each launch builds a new activity that reads the same preferences, so
 * a second launch shows what the first one stored.
 */
package app.dsg.chinamap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dsg.mapcommonlib.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /** Index of the highlighted drawer entry; also checks that the page spinner shows the same map. */
    private static int shown(MainActivity a) {
        // The highlighted entry is found by its exact background colour; -1 if none matches, and
        // the last match wins if several do.
        int hl = -1;
        for (int i = 0; i < a.mapIds.length; i++) {
            if (((ColorDrawable) a.findViewById(a.mapIds[i]).getBackground()).getColor() == 0xFFCCCCCC) hl = i;
        }
        // Drawer entries and spinner items are expected in the same order, so one index describes
        // both.
        assertEquals(hl, ((Spinner) a.findViewById(R.id.pages_spinner)).getSelectedItemPosition());
        return hl;
    }

    /** The host draws no frames; this runs the frames that move the drawer (computeScroll). */
    private static void frames(DrawerLayout drawer) {
        // Thirty steps of 20 ms move the clock 600 ms, each followed by one computeScroll as a
        // drawn frame would do.
        for (int i = 0; i < 30; i++) {
            later(20);
            drawer.computeScroll();
        }
    }

    private static int stored(MainActivity a) {
        // -1 tells apart a fresh install where nothing was stored yet.
        return a.getPreferences(0).getInt(Constants.CHINA_MAP_KEY, -1);
    }

    private static int count(String tag, String text) {
        int n = 0;
        // The analytics and ad libraries are checked through their log output: this counts lines
        // under the tag whose message contains the text.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) if (l.msg.contains(text)) n++;
        return n;
    }

    private static void fling(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Down at the centre, two moves and an up, 10 ms apart; dx -200 puts the pointer at -66.7,
        // -133.3 and -200 from the start, a fast leftward fling.
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x + dx * i / 3, y, 0));
        }
        idle();
    }

    private static void pinch(View v) {
        long t = SystemClock.uptimeMillis();
        PointerProperties[] pp = {new PointerProperties(), new PointerProperties()};
        pp[1].id = 1;
        PointerCoords[] pc = {new PointerCoords(), new PointerCoords()};
        // Shifting by 8 puts the pointer index 1 into the action, marking the second finger going
        // down and up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << 8),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << 8), MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Finger gap half-width d runs 20, 20, 60, 100, 140, 140, 140, so the fingers spread
            // apart and the image zooms in.
            float d = 20 + 40 * Math.min(Math.max(i - 1, 0), 3);
            pc[0].x = v.getWidth() / 2f - d; pc[1].x = v.getWidth() / 2f + d;
            pc[0].y = pc[1].y = v.getHeight() / 2f;
            // One pointer for the first down and the final up, two in between.
            int n = i == 0 || i == actions.length - 1 ? 1 : 2;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
    }

    @Test
    public void browseByDrawerSpinnerAndSwipeIsStoredAndReopened() {
        MainActivity a = launch();
        assertEquals(0, shown(a));
        a.findViewById(R.id.beijing).performClick();
        assertEquals(6, shown(a));
        assertEquals(R.id.beijing, stored(a));
        // One click logs the change once to each analytics service, keyed by the map's image file.
        assertEquals(1, count("MobclickAgent", "onEvent pageChange {key=beijing.jpg}"));
        assertEquals(1, count("StatService", "trackCustomKVEvent pageChange {key=beijing.jpg}"));
        ((Spinner) a.findViewById(R.id.pages_spinner)).setSelection(2);
        idle();
        assertEquals(2, shown(a));
        assertEquals(R.id.overview, stored(a));
        // A leftward fling turns to the next map, here from 2 to 3.
        fling(a.findViewById(R.id.imageView), -200);
        assertEquals(3, shown(a));
        assertEquals(R.id.railway, stored(a));
        // The new activity must restore the map stored by the old one.
        MainActivity b = launch();
        assertEquals(3, shown(b));
        assertEquals(R.id.railway, stored(b));
    }

    @Test
    public void unknownStoredIdFallsBackAndSwipeWrapsRoundButNotWhenZoomed() {
        MainActivity a = launch();
        // An id that matches no drawer entry must fall back to entry 0.
        a.getPreferences(0).edit().putInt(Constants.CHINA_MAP_KEY, 12345).commit();
        MainActivity b = launch();
        assertEquals(0, shown(b));
        View image = b.findViewById(R.id.imageView);
        // A rightward fling from the first map wraps round to the last one, index 28.
        fling(image, 200);
        assertEquals(28, shown(b));
        assertEquals(R.id.zhengzhou, stored(b));
        fling(image, -200);
        assertEquals(0, shown(b));
        // After the pinch the image is zoomed past the margin onFling allows, so the following
        // fling no longer turns the page.
        pinch(image);
        fling(image, -200);
        assertEquals(0, shown(b));
    }

    @Test
    public void drawerButtonAndMenuKeyOpenAndClose() {
        MainActivity a = launch();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        View left = a.findViewById(R.id.left_view);
        a.findViewById(R.id.drawer_button).performClick();
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(left));
        a.findViewById(R.id.drawer_button).performClick();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(left));
        View decor = a.getWindow().getDecorView();
        // A full press of the menu key opens the closed drawer.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(left));
    }

    @Test
    public void drawerShareEmailVersionAndAgreement() {
        MainActivity a = launch();
        a.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser; the actual share intent is its EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=dsg.app.chinamap",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Both email entries open a chooser whose intent is addressed to R.string.email alone.
        for (int id : new int[]{R.id.textViewEmail, R.id.send}) {
            a.findViewById(id).performClick();
            Intent email = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertArrayEquals(new String[]{a.getString(R.string.email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        }
        assertEquals(a.getString(R.string.version, "1.8.229"), ((TextView) a.findViewById(R.id.version)).getText().toString());
        // Each of these shows an AlertDialog whose view is a TextView with some text.
        for (int id : new int[]{R.id.userTerm, R.id.privacy}) {
            a.findViewById(id).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView text = (TextView) shadowOf(dialog).getView();
            assertTrue(text.getText().length() > 0);
            dialog.dismiss();
        }
    }

    @Test
    public void screenSpinnerSwitchesFullscreenAndIsAppliedAtNextStart() {
        MainActivity a = launch();
        View toolbar = a.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        ((Spinner) a.findViewById(R.id.screen_spinner)).setSelection(0);
        idle();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertTrue(a.getPreferences(0).getBoolean(Constants.KEY_FULLSCREEN, false));
        MainActivity b = launch();
        assertEquals(View.GONE, b.findViewById(R.id.toolbar).getVisibility());
        ((Spinner) b.findViewById(R.id.screen_spinner)).setSelection(1);
        idle();
        assertEquals(View.VISIBLE, b.findViewById(R.id.toolbar).getVisibility());
        // Here the default is true, so false can only come from a stored value.
        assertFalse(b.getPreferences(0).getBoolean(Constants.KEY_FULLSCREEN, true));
    }

    @Test
    public void backClosesDrawerThenNeedsASecondPressWithinTwoSeconds() {
        MainActivity a = launch();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.drawer_button).performClick();
        frames(drawer);
        // With the drawer open, back only closes it and shows no toast.
        a.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(a.findViewById(R.id.left_view)));
        assertNull(ShadowToast.getLatestToast());
        // The first back with the drawer closed only warns with a toast.
        a.onBackPressed();
        assertEquals(a.getString(R.string.click_again), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // After 2.1 s the warning has expired, so this press warns again (two toasts) instead of
        // finishing.
        later(2100);
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // 1.5 s after the last warning is within two seconds, so this press finishes.
        later(1500);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void liveMapButtonsSwitchScreensAndStaticMapButtonsComeBack() {
        // Both live map buttons, each on its own fresh MainActivity, start
        // RoutePlanActivityWrapper and finish MainActivity.
        for (int id : new int[]{R.id.livemap, R.id.livemap_mini}) {
            MainActivity a = launch();
            a.findViewById(id).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(RoutePlanActivityWrapper.class.getName(), next.getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
        assertEquals(2, count("MobclickAgent", "onEvent mapSwitch {key=livemap}"));
        assertEquals(2, count("StatService", "trackCustomKVEvent mapSwitch {key=livemap}"));
        for (int id : new int[]{R.id.staticmap, R.id.staticmap_mini}) {
            // Built with no intent; each static map button must lead back to MainActivity and
            // finish this one.
            RoutePlanActivityWrapper live = Robolectric.buildActivity(RoutePlanActivityWrapper.class).setup().get();
            idle();
            live.findViewById(id).performClick();
            Intent next = shadowOf(live).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(live.isFinishing());
        }
        assertEquals(2, count("StatService", "trackCustomKVEvent mapSwitch {key=staticmap}"));
    }

    @Test
    @Config(instrumentedPackages = "ruler.app.dsg.chuanshanjiaadslib")
    public void adIsLoadedAndShownAtStartAndAtMostOnceAMinute() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = c.get();
        // At least one load at start, and every load is followed by a show.
        int loads = count("TTAdNative", "loadFullScreenVideoAd");
        assertTrue(loads >= 1);
        assertEquals(loads, count("TTFullScreenVideoAd", "showFullScreenVideoAd MainActivity"));
        // 59 s after start is still within the minute, so a page change loads no ad.
        later(59000);
        a.findViewById(R.id.beijing).performClick();
        idle();
        assertEquals(loads, count("TTAdNative", "loadFullScreenVideoAd"));
        // Now 61 s have passed: two page changes load and show exactly one more ad.
        later(2000);
        a.findViewById(R.id.shanghai).performClick();
        a.findViewById(R.id.wuhan).performClick();
        idle();
        assertEquals(loads + 1, count("TTAdNative", "loadFullScreenVideoAd"));
        assertEquals(loads + 1, count("TTFullScreenVideoAd", "showFullScreenVideoAd MainActivity"));
        c.pause().stop().destroy();
    }

    @Test
    public void resumeAndPauseReachBothAnalytics() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs the activity up to resumed, so each service logs exactly one resume.
        assertEquals(1, count("StatService", "onResume MainActivity"));
        assertEquals(1, count("MobclickAgent", "onResume MainActivity"));
        c.pause();
        assertEquals(1, count("StatService", "onPause MainActivity"));
        assertEquals(1, count("MobclickAgent", "onPause MainActivity"));
    }
}
