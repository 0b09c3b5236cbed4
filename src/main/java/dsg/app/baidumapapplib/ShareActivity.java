/*
 * Shares a titled map location as plain text through the system share chooser, adding a Baidu
 * short URL when the search service returns one. shareLocation stores the title and point in
 * fields, then sends an asynchronous short-URL request. The location-result callback reads those
 * fields back to build the text, so they must be set before the request. The search object is
 * created lazily with its listener on first use and destroyed in onDestroy only if it was created.
 * If building or sending the request throws, the same text without a URL is shared at once.
 */
package dsg.app.baidumapapplib;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;

public abstract class ShareActivity extends LiveMapActivity {
    private ShareUrlSearch mShareUrlSearch = null;
    private String title;
    private LatLng point;
    /**
     * Repeated calls return the same instance, so the listener is registered only once.
     */
    protected ShareUrlSearch getmShareUrlSearch() {
        if(mShareUrlSearch==null) {
            mShareUrlSearch = ShareUrlSearch.newInstance();
            // 初始化短串分享检索模块，并注册分享短串结果监听者
            OnGetShareUrlResultListener shareUrlResultListener = new OnGetShareUrlResultListener() {
                public void onGetPoiDetailShareUrlResult(ShareUrlResult shareUrlResult) {
                    // 分享POI详情地址结果
                }

                public void onGetLocationShareUrlResult(ShareUrlResult result) {
                    // 分享位置短串地址结果

                    final StringBuilder builder = new StringBuilder();
                    builder.append(title);
                    builder.append("\n");
                    // Reads the fields saved by shareLocation, not values carried by the result.
                    builder.append(String.valueOf(point.latitude)+","+String.valueOf(point.longitude));
                    builder.append("\n");

                    // A null URL still produces a share, with just the title and coordinates.
                    if(result.getUrl()!=null) {
                        builder.append(result.getUrl());
                        builder.append("\n");
                    }
                    shareString(builder);
                }

                public void onGetRouteShareUrlResult(ShareUrlResult result) {
                    // 分享路线结果地址结果
                }
            };
            mShareUrlSearch.setOnGetShareUrlResultListener(shareUrlResultListener);
        }
        return mShareUrlSearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    protected void shareLocation(String title, LatLng point) {
        this.title = title;
        this.point = point;
        try{
            LocationShareURLOption llOpt = new LocationShareURLOption();
            llOpt.location(point);
            llOpt.name(title);
            llOpt.snippet(getString(R.string.share));
            getmShareUrlSearch().requestLocationShareUrl(llOpt);
        }catch (Exception e){
            final StringBuilder builder = new StringBuilder();
            builder.append(title);
            builder.append("\n");
            builder.append(String.valueOf(point.latitude)+","+String.valueOf(point.longitude));
            builder.append("\n");

            shareString(builder);
        }
    }

    private void shareString(StringBuilder builder) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        shareIntent.setType("text/plain");
        // The chooser lets the user pick the target app each time and uses the share string
        // resource as its title.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mShareUrlSearch!=null) mShareUrlSearch.destroy();
    }
}
