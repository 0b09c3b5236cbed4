/* Stand-in for the ad SDK's TTAdNative (see STANDINS.md): every load hands back, later on the
   main looper, an ad that shows nothing. */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdNative {
    TTAdNative() {
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        Log.i("TTAdNative", "loadFullScreenVideoAd codeId=" + (adSlot == null ? null : adSlot.codeId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            }
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
