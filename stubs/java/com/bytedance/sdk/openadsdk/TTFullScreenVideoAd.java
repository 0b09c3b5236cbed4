/* Stand-in for the ad SDK's TTFullScreenVideoAd (see STANDINS.md): showing displays nothing,
   writes one log line and tells the listener the ad was shown and closed. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Log.i("TTFullScreenVideoAd", "showFullScreenVideoAd " + (activity == null ? null : activity.getClass().getSimpleName()));
        if (listener != null) {
            listener.onAdShow();
            listener.onAdClose();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
