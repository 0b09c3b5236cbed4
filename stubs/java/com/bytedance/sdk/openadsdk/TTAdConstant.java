/* Stand-in for the ad SDK's TTAdConstant (see STANDINS.md): the constants the app passes. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_3G = 3;

    private TTAdConstant() {
    }
}
