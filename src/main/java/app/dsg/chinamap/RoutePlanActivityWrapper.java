/*
 * Adapts the live route-planning screen for this app by creating its ads through AdsHelper and
 * replacing its side and bar button areas with buttons that lead back to the static map screen.
 * Switching finishes this screen after starting the static one, so the two replace each other.
 */
package app.dsg.chinamap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import dsg.app.baidumapapplib.RoutePlanActivity;

public class RoutePlanActivityWrapper extends RoutePlanActivity {
    @Override
    protected void prepareAds() {
        this.baseAds = AdsHelper.createAds(this);
    }

    @Override
    protected String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStaticmapButtons();
        // Runs after setupStaticmapButtons, so the banner is attached once the layout exists.
        baseAds.setBannerContainer(findViewById(R.id.bannerContainer));
    }

    private void setupStaticmapButtons() {
        // Both containers are emptied first so only these static-map buttons show, in full and
        // mini form.
        LinearLayout leftLayout = findViewById(R.id.baidumap_leftview_container);
        View buttonLayout = inflater.inflate(R.layout.map_button_layout_static, null);
        leftLayout.removeAllViews();
        leftLayout.addView(buttonLayout);

        LinearLayout barLayout = findViewById(R.id.baidumap_bar_container);
        View miniButtonLayout = inflater.inflate(R.layout.map_button_layout_static_mini, null);
        barLayout.removeAllViews();
        barLayout.addView(miniButtonLayout);

        // Shared by the full and mini static-map buttons; records which direction the switch went.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
                finish();
                recordEvent("mapSwitch", "staticmap");
            }
        };
        findViewById(R.id.staticmap).setOnClickListener(listener);
        findViewById(R.id.staticmap_mini).setOnClickListener(listener);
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
}
