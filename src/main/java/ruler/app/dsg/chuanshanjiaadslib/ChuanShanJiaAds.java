/*
 * Initializes the ByteDance open ad SDK with the given app id, creates an ad loader bound to the
 * activity, and immediately requests a full-screen video ad that is shown as soon as it loads.
 * Later show() calls request and show another such ad, but at most one per minute; calls inside
 * that window return without loading anything. The banner container is only stored. The callbacks
 * ignore load errors and playback events, so a failed load shows nothing and is not retried.
 */
package ruler.app.dsg.chuanshanjiaadslib;

import android.app.Activity;
import android.view.ViewGroup;

import app.dsg.baseadslib.BaseAds;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class ChuanShanJiaAds extends BaseAds {

    private String appId, interteristalPosID, bannerID;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    private ViewGroup bannerContainer;
    /**
     * Minimum gap in milliseconds between ad requests made through show().
     */
    private final long DIFF = 60000;
    private String LOG_TAG = "LOG_TAG";
    /**
     * Zero lets the first show() call pass the throttle, since the current time minus 0 far
     * exceeds 60000.
     */
    private long previousTime = 0;
    /**
     * Counts only loads started by show(), not the one in the constructor.
     */
    private int loadCount = 0;

    public ChuanShanJiaAds(Activity activity, String appId, String interteristalPosID, String bannerID) {
        this.appId = appId;
        this.interteristalPosID = interteristalPosID;
        this.bannerID = bannerID;
        this.activity = activity;
        TTAdSdk.init(this.activity,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("APP")
                        .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程，true支持
                        .build());
        //创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        // The first load starts here, so an ad can appear as soon as the object is built, without
        // any show() call and without updating previousTime.
        loadFullScreenAds();
    }

    private void loadFullScreenAds() {
        // Uses the interstitial position id as the slot code and asks for a 1080x1920 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interteristalPosID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Replaces any earlier ad; it is shown right away from the load callback rather
                // than waiting for a later show() call.
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                mttFullVideoAd.showFullScreenVideoAd(activity);

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    @Override
    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    @Override
    public void cleanUp() {
    }

    @Override
    public void show() {
        // Runs before the throttle check, so it is called on every show() even when no ad loads.
        permissionsCheck(activity);
        long currentTime = System.currentTimeMillis();
        // With previousTime at 100000, a call at 130000 gives 30000 < 60000 and returns. A call at
        // 160000 gives exactly 60000, which passes. The time is recorded before loading, so a
        // failed load still blocks the next minute.
        if (currentTime - previousTime < DIFF) return;
        previousTime = currentTime;

        loadFullScreenAds();
        loadCount++;

    }


    @Override
    public void onRequestPermissionsResult() {

    }

    private void permissionsCheck(Activity activity) {

    }
}
