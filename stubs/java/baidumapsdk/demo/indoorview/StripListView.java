/* Stand-in for the map SDK sample's floor strip (see STANDINS.md): a narrow list of the building's floors,
 * as wide as its widest floor name. */
package baidumapsdk.demo.indoorview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StripListView extends ListView {

    public StripListView(Context context) {
        super(context);
        setBackgroundColor(0xEEFFFFFF);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        ListAdapter adapter = getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, this);
            row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = Math.max(width, getPaddingLeft() + getPaddingRight() + row.getMeasuredWidth());
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }

    public void setStripAdapter(BaseStripAdapter adapter) {
        setAdapter(adapter);
    }
}
