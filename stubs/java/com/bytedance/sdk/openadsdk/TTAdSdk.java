/* Stand-in for the ad SDK's TTAdSdk (see STANDINS.md): no ad service; init only logs. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init appId=" + (config == null ? null : config.appId));
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
