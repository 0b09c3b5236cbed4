package dsg.app.baidumapapplib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a view in a screen the way a user does: by the text that it shows. */
final class Views {
    private Views() {
    }

    /** The first TextView under v, depth first, whose text is the given one; null when none. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
