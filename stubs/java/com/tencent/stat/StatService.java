/* Stand-in for the analytics SDK's StatService (see STANDINS.md): each call writes one log line;
   nothing is sent. */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * Registering lifecycle callbacks hooks nothing, so only direct onResume and onPause calls reach
 * this class.
 */
public final class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
        Log.i(TAG, "registerActivityLifecycleCallbacks");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + name(context));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties values) {
        Log.i(TAG, "trackCustomKVEvent " + eventId + " " + values);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
