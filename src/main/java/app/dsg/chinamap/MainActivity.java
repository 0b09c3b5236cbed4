/*
 * Configures the shared static map screen for a set of China maps. Three parallel arrays give,
 * position by position, each map's asset file, drawer view id and title string, and the base class
 * turns them into the drawer list, the page spinner and the shown image. onCreate lets the base
 * class build the screen, then puts a mini button bar in that opens the live route-planning
 * screen. The chosen map is saved under CHINA_MAP_KEY, with the topographic map as fallback.
 */
package app.dsg.chinamap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.dsg.mapcommonlib.Constants;
import app.dsg.mapcommonlib.MainActivityBase;

public class MainActivity extends MainActivityBase {
    /**
     * Asset names for the image view; entry i belongs to mapIds[i], so all 29 entries must keep
     * the ids' order.
     */
    protected String[] maps = {
            "topographic.jpg",
            "201401240905245attraction.jpg",
            "china_datu.jpg",
            "railway.jpg",
            "roadtraffic.jpg",
            "shenghui.jpg",

            "beijing.jpg",
            "changchun.png",
            "changsha.png",
            "chengdu.jpg",
            "chongqing.jpg",
            "dalian.png",
            "foshan.png",
            "guangzhou.jpg",
            "haerbin.png",
            "hangzhou.png",
            "xianggang.png",
            "kunming.png",
            "nanjing.jpg",
            "ningbo.png",
            "shanghai.jpg",
            "shenzhen.jpg",
            "shenyang.png",
            "suzhou.png",
            "tianjin.jpg",
            "wuhan.jpg",
            "wuxi.png",
            "xian.jpg",
            "zhengzhou.png"
    };

    /**
     * Drawer view ids that key the base class's mapNames; each must also exist in the maplist
     * layout.
     */
    protected int[] mapIds = {
            R.id.topographic,
            R.id.attaction,
            R.id.overview,
            R.id.railway,
            R.id.roadtraffic,
            R.id.shenghui,


            R.id.beijing,
            R.id.changchun,
            R.id.changsha,
            R.id.chengdu,
            R.id.chongqing,

            R.id.dalian,
            R.id.foshan,
            R.id.guangzhou,
            R.id.haerbin,

            R.id.hangzhou,
            R.id.xianggang,
            R.id.kunming,
            R.id.nanjing,
            R.id.ningbo,

            R.id.shanghai,
            R.id.shenzhen,
            R.id.shenyang,
            R.id.suzhou,
            R.id.tianjin,
            R.id.wuhan,
            R.id.wuxi,
            R.id.xian,
            R.id.zhengzhou
    };

    /**
     * Title strings for spinner rows; row i is read as map i, so this order must match mapIds.
     */
    protected int[] titles = {
            R.string.topographic,
            R.string.attaction,
            R.string.overview,
            R.string.railway,
            R.string.roadtraffic,
            R.string.shenghui,

            R.string.beijing,
            R.string.changchun,
            R.string.changsha,
            R.string.chengdu,
            R.string.chongqing,

            R.string.dalian,
            R.string.foshan,
            R.string.guangzhou,
            R.string.haerbin,
            R.string.hangzhou,

            R.string.xianggang,
            R.string.kunming,
            R.string.nanjing,
            R.string.ningbo,
            R.string.shanghai,

            R.string.shenzhen,
            R.string.shenyang,
            R.string.suzhou,
            R.string.tianjin,
            R.string.wuhan,
            R.string.wuxi,
            R.string.xian,
            R.string.zhengzhou
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.staticmap);
        // Runs after super.onCreate because barContainer is only assigned there.
        setupLivemapButtons();
        baseAds.setBannerContainer(findViewById(R.id.bannerContainer));
    }

    private void setupLivemapButtons() {
        LinearLayout miniButtonLayout = (LinearLayout) inflater.inflate(R.layout.map_button_layout_mini, null);
        barContainer.removeAllViews();
        barContainer.addView(miniButtonLayout);
        // One listener serves both the full and mini live-map buttons.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, RoutePlanActivityWrapper.class);
                startActivity(intent);
                // Finishing here, as the route screen also does, makes the two screens replace
                // each other instead of stacking.
                finish();
                recordEvent("mapSwitch", "livemap");
            }
        };
        findViewById(R.id.livemap).setOnClickListener(listener);
        findViewById(R.id.livemap_mini).setOnClickListener(listener);
    }

    @Override
    protected void prepareAds() {
        baseAds = AdsHelper.createAds(MainActivity.this);
    }


    @Override
    protected int[] getMapMenuIds() {
        return mapIds;
    }

    @Override
    protected int[] getMapTitleIds() {
        return titles;
    }

    @Override
    protected String[] getMapStrings() {
        return maps;
    }

    @Override
    protected String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseAds.cleanUp();
    }

    @Override
    protected int getAppIconResource() {
        return R.drawable.ic_launcher;
    }

    @Override
    protected String getCurrentMapKey() {
        return Constants.CHINA_MAP_KEY;
    }

    /**
     * Fallback when the saved id isn't registered; it is in mapIds, so it resolves to an asset.
     */
    @Override
    protected int getDefaultMap() {
        return R.id.topographic;
    }

    /**
     * Must hold a view for every id in mapIds, since the base class attaches a listener to each
     * without a null check.
     */
    @Override
    protected int getMapListLayoutId() {
        return R.layout.maplist;
    }
}
