/*
 * Auto-complete field for choosing a saved favourite place: when a suggestion is picked, it shows
 * the place name and remembers its coordinates in point. A failure while opening the drop-down is
 * handed to an optional callback instead of propagating.
 */
package dsg.app.baidumapapplib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.favorite.FavoritePoiInfo;
import com.baidu.mapapi.model.LatLng;

@SuppressWarnings("deprecation")
public class FavoriteAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private LatLng point;
    private Runnable runnable;

    public FavoriteAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRunnableForException(final Runnable runnable) {
        this.runnable = runnable;
    }

    public LatLng getPoint() {
        return point;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }

    /**
     * Suggestions must be FavoritePoiInfo items; the copy stored under the same id wins when
     * found, so point and text come from the saved favourite.
     */
    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        FavoritePoiInfo favPoi = (FavoritePoiInfo) selectedItem;

        // prefer the stored copy of the favorite if there is one
        FavoritePoiInfo realFavPoi = FavoriteManager.getInstance().getFavPoi(favPoi.getID());
        if (realFavPoi != null) {
            favPoi = realFavPoi;
        }

        this.point = favPoi.getPt();
        return favPoi.getPoiName();
    }

    /**
     * Any exception from the base drop-down is swallowed; the callback runs only if one was set.
     */
    @Override
    public void showDropDown() {
        try {
            super.showDropDown();
        } catch (Exception e) {
            if (runnable != null)
                runnable.run();
        }
    }

}
