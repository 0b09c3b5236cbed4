/*
 * Two-press exit: the first back press arms a flag and shows a hint, and a second within 2000 ms
 * finishes the activity.
 */
package app.dsg.mapcommonlib;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public class ActivityBackPress {
    boolean doubleBackToExitPressedOnce = false;
    public ActivityBackPress(){
    }
    public void doubelClickBackPressed(final Activity activity) {
        if (doubleBackToExitPressedOnce) {
            activity.finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(activity, R.string.click_again, Toast.LENGTH_SHORT).show();

        // The Handler uses the calling thread's looper, so this must run on a looper thread such
        // as the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
