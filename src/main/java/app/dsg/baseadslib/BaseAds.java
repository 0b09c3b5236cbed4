/*
 * Abstract ads base holding the host activity; banner container and cleanup hooks default to doing
 * nothing.
 */
package app.dsg.baseadslib;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseAds implements IBaseAds {
    protected Activity activity;

    public void setBannerContainer(ViewGroup container) {

    }

    public void cleanUp() {

    }
    public  abstract void onRequestPermissionsResult();
}
