/*
 * Serves as a base activity that subclasses extend to get a shared side drawer, a saved fullscreen
 * setting, and hooks for ads and analytics. onCreate starts both analytics SDKs, lets the subclass
 * set up ads through prepareAds, then reads and applies the saved fullscreen flag and records the
 * screen size. Because onCreate never sets a layout, the subclass must inflate its own layout,
 * assign drawerLayout and leftView, and call setupCommon so the drawer views can be found by id.
 * The full field holds the screen mode: the screen spinner changes it, and ShareTools saves it to
 * preferences. Resume, configuration changes and each spinner selection call checkAdsShow to show
 * ads again.
 */
package app.dsg.mapcommonlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dsg.baseadslib.BaseAds;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public abstract class MainActivityBaseShare extends AppCompatActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback {
    protected LayoutInflater inflater;
    protected DrawerLayout drawerLayout;
    protected View leftView;
    protected Activity activity;
    /**
     * Screen size in pixels. It is filled at the end of onCreate and stays zero until then.
     */
    protected int width;
    protected int height;
    /**
     * Optional: every use checks for null, so a subclass that never sets it in prepareAds gets no
     * ad calls.
     */
    protected BaseAds baseAds;
    /**
     * applyFullscreen only touches it when it is non-null, so a toolbar assigned after onCreate is
     * only hidden or shown on a later applyFullscreen call.
     */
    protected LinearLayout toolbar;

    abstract protected String getAppName();

    abstract protected int getAppIconResource();

    abstract protected void prepareAds();

    /**
     * Current screen mode. It is loaded from preferences in onCreate and kept in step with the
     * screen spinner, where position 0 sets true and 1 sets false.
     */
    protected boolean full = false;

    /**
     * Handles a back press once the start drawer is already closed.
     */
    private ActivityBackPress activityBackPress = new ActivityBackPress();

    /**
     * Only tells the ad helper that permissions were answered; the request code and the grant
     * results are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (baseAds != null)
            baseAds.onRequestPermissionsResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both analytics SDKs are started here, and onResume and onPause report to them too.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 启动腾讯统计SDK
        StatService.registerActivityLifecycleCallbacks(this.getApplication());
        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        activity = this;
        // Runs before applyFullscreen, so anything the subclass assigns here, such as baseAds,
        // already exists when the saved mode is first applied.
        prepareAds();
        // A missing preference defaults to false, which means windowed mode.
        full = ShareTools.readBoolean(this, Constants.KEY_FULLSCREEN, false);
        applyFullscreen();
        // Reads the default display's metrics once. width and height therefore hold the pixel size
        // at creation and are not refreshed in onConfigurationChanged.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
    }

    /**
     * The hardware menu key toggles the drawer instead of opening the usual menu. Returning true
     * consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openDrawerFromActivity();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Needs drawerLayout and leftView to be set by the subclass. It opens the left drawer when it
     * is closed and closes it otherwise.
     */
    protected void openDrawerFromActivity() {
        if (!drawerLayout.isDrawerOpen(leftView))
            drawerLayout.openDrawer(leftView);
        else
            drawerLayout.closeDrawer(leftView);
    }

    /**
     * Must run after the layout holding the drawer is set, because every view here is looked up by
     * id. It fills the header with the icon and name, wires the drawer items, then builds the
     * screen spinner last.
     */
    protected void setupCommon() {

        ImageView imageViewIcon = findViewById(R.id.imageViewIcon);
        imageViewIcon.setImageResource(getAppIconResource());

        TextView title_app = findViewById(R.id.title_app);
        title_app.setText(getAppName());


        // Each drawer action first closes the drawer, then starts a chooser through ShareTools.
        View.OnClickListener share_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.closeDrawer(leftView);

                // The shared text is a link formed by appending this app's package name, and the
                // app name becomes the subject.
                ShareTools.sendText(MainActivityBaseShare.this, "http://android.myapp.com/myapp/detail.htm?apkName=" + getApplicationContext().getPackageName(), getAppName());
            }
        };

        findViewById(R.id.share).setOnClickListener(share_listener);

        View.OnClickListener dev_email_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.closeDrawer(leftView);

                ShareTools.sendEmail(MainActivityBaseShare.this, getString(R.string.email), getAppName());
            }
        };

        findViewById(R.id.textViewEmail).setOnClickListener(dev_email_listener);

        // Does the same thing as the email item, but is bound to the feedback view.
        View.OnClickListener dev_email_listener_feedback = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.closeDrawer(leftView);

                ShareTools.sendEmail(MainActivityBaseShare.this, getString(R.string.email), getAppName());
            }
        };

        findViewById(R.id.send).setOnClickListener(dev_email_listener_feedback);

        // versionName is read from the installed package. If the lookup fails, the version view
        // keeps whatever text its layout gives it.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            TextView versionTextView = findViewById(R.id.version);
            versionTextView.setText(getString(R.string.version, pi.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView userTerm = findViewById(R.id.userTerm);
        // Wraps the string in an underline tag so that Html.fromHtml renders it underlined.
        userTerm.setText(Html.fromHtml(String.format("<u>%s</u>",
                activity.getResources().getString(R.string.userTerm))));
        userTerm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                displayAgreement();

            }
        });
        TextView privacy = findViewById(R.id.privacy);
        privacy.setText(Html.fromHtml(String.format("<u>%s</u>",
                activity.getResources().getString(R.string.privacy))));
        // Privacy opens the same agreement dialog as the terms link.
        privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                displayAgreement();

            }
        });

        setupSpinnerScreen();
    }

    /**
     * Shows assets/agreement.html, rendered as HTML, in a scrollable TextView inside a dialog. If
     * the asset cannot be read, the dialog still opens with an empty view.
     */
    private void displayAgreement() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        TextView agreement = new TextView(activity);
        try {
            InputStream in = getAssets().open("agreement.html");
            // Reads the asset with one call into a buffer sized by available().
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            agreement.setText(Html.fromHtml(new String(buffer)));
            agreement.setMovementMethod(new ScrollingMovementMethod());
            agreement.setPadding(20, 20, 20, 20);
        } catch (IOException e) {
            e.printStackTrace();
        }

        alert.setView(agreement);
        // Both buttons have empty handlers, so pressing either one only dismisses the dialog.
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alert.create().show();
    }

    /**
     * Sets or clears the window's fullscreen flag to match full, rather than toggling it, so
     * repeated calls give the same result.
     */
    protected void applyFullscreen() {
        if (full) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (toolbar != null)
                toolbar.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (toolbar != null)
                toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Position 0 of R.array.screen means fullscreen and position 1 means windowed. The first
     * selection is taken from full.
     */
    private void setupSpinnerScreen() {
        Spinner spinnerScreen = findViewById(R.id.screen_spinner);
        PageArrayAdapter arrayAdapter = new PageArrayAdapter(spinnerScreen, this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.screen));
        arrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerScreen.setAdapter(arrayAdapter);
        spinnerScreen.setSelection(full ? 0 : 1);
        spinnerScreen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Any position other than 0 or 1 leaves full as it was, but it is still applied
                // and saved again.
                if (position == 0)
                    full = true;
                else if (position == 1)
                    full = false;
                applyFullscreen();
                // Saving the choice here lets the next onCreate restore it through readBoolean.
                ShareTools.writeBoolean(activity, Constants.KEY_FULLSCREEN,
                        full);

                checkAdsShow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Shared point for showing ads again: it is called on resume, on configuration change and
     * after a screen-mode change, and does nothing when baseAds is null.
     */
    protected void checkAdsShow() {
        if (baseAds != null)
            baseAds.show();
    }

    /**
     * Looks the drawer up by R.id.drawer_layout rather than using the drawerLayout field. An open
     * start drawer is closed first; otherwise the press goes to activityBackPress.
     */
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            activityBackPress.doubelClickBackPressed(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        checkAdsShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to both analytics SDKs; onPause reports the matching pause.
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        checkAdsShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 腾讯统计
        StatService.onPause(this);

        // 友盟统计
        MobclickAgent.onPause(this);
    }

    // 用于事件统计
    protected void recordEvent(String eventId, String key) {
        // Sends the same event id with a single "key" entry to each SDK. Each call has its own try
        // block, so a failure in one does not stop the other, and all exceptions are dropped.
        try {
            HashMap<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("key", key);
            MobclickAgent.onEvent(activity, eventId, tempMap);
        } catch (Exception e) {
        }
        try {
            Properties prop = new Properties();
            prop.setProperty("key", key);
            StatService.trackCustomKVEvent(this, eventId, prop);
        } catch (Exception e) {
        }

    }

}
