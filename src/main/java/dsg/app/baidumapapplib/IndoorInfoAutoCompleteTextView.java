/*
 * Auto-complete field for indoor places. When a suggestion is picked, it takes that entry's latest
 * copy from IndoorInfoManager by id, shows its name and keeps its coordinates in point for
 * callers.
 */
package dsg.app.baidumapapplib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.baidu.mapapi.model.LatLng;

public class IndoorInfoAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private LatLng point;
    private Runnable runnable;
    public IndoorInfoAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRunnableForException(Runnable runnable) {
        this.runnable=runnable;
    }

    public LatLng getPoint() {
        return point;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        IndoorInfo indoorInfo = (IndoorInfo) selectedItem;
        IndoorInfo updateIndoorInfo = IndoorInfoManager.getInstance().getInfo(indoorInfo.id);
        // If the entry is no longer in the manager, the picked item's own name and position are
        // used.
        if (updateIndoorInfo!=null) indoorInfo = updateIndoorInfo;
        point = indoorInfo.latLng;

        return indoorInfo.name;
    }

    @Override
    public void showDropDown() {
        try {
            super.showDropDown();
        }
        catch (Exception ex) {
            // A drop-down failure is swallowed here; with no runnable set, nothing else happens.
            if (runnable!=null) runnable.run();
        }
    }
}
