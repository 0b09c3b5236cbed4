/* Stand-in for the map SDK sample's floor strip (see STANDINS.md): a narrow list of the building's floors. */
package baidumapsdk.demo.indoorview;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

public class StripListView extends ListView {

    public StripListView(Context context) {
        super(context);
        setBackgroundColor(0xEEFFFFFF);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
    }

    public void setStripAdapter(BaseStripAdapter adapter) {
        setAdapter(adapter);
    }
}
