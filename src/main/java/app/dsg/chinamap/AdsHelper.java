/*
 * Single factory for the ads object, so both map screens build the same provider with identical
 * ids.
 */
package app.dsg.chinamap;

import android.app.Activity;

import app.dsg.baseadslib.BaseAds;

import ruler.app.dsg.chuanshanjiaadslib.ChuanShanJiaAds;

public class AdsHelper {
    public static BaseAds createAds(Activity activity)
    {
        return new ChuanShanJiaAds(activity,"APP_ID_PLACEHOLDER","SLOT_ID_1_PLACEHOLDER","SLOT_ID_2_PLACEHOLDER");
    }
}
