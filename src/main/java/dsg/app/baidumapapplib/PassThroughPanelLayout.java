package dsg.app.baidumapapplib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * A SlidingUpPanelLayout over the map that takes no touch starting outside its sheet (the second
 * child), so the map or the panel below gets it; the sheet's buttons and handle work as before.
 */
public class PassThroughPanelLayout extends SlidingUpPanelLayout {

    public PassThroughPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View sheet = getChildAt(1);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (ev.getY() < sheet.getTop() || ev.getY() >= sheet.getBottom())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
