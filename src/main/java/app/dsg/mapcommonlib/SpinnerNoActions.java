/*
 * Extends the app-compat spinner with a noAction flag that setSelectionNoAction raises before
 * changing position, for selection-handling code to read and clear.
 */
package app.dsg.mapcommonlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class SpinnerNoActions extends AppCompatSpinner {

    private boolean noAction = false;

    public boolean isNoAction() {
        return noAction;
    }

    public void setNoAction(boolean noAction) {
        this.noAction = noAction;
    }

    /**
     * Only the XML inflation constructor exists, so this view is created from layouts.
     */
    public SpinnerNoActions(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setSelectionNoAction(int position) {
        // Only a change of position gets a callback to clear the flag.
        if (position != getSelectedItemPosition()) noAction = true;
        // Passes animate as true to the two-argument setSelection.
        super.setSelection(position, true);
    }
}
