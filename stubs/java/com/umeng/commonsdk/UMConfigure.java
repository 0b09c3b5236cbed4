/* Stand-in for the analytics SDK's UMConfigure (see STANDINS.md): init writes one log line;
   nothing is sent. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init deviceType=" + deviceType);
    }
}
