/* Stand-in for the map SDK sample's floor strip adapter (see STANDINS.md): one row per floor, the selected one marked. */
package baidumapsdk.demo.indoorview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaseStripAdapter extends BaseAdapter {

    private final Context context;
    private List<String> floors = new ArrayList<String>();
    private int selectedPosition = -1;

    public BaseStripAdapter(Context context) {
        this.context = context;
    }

    /** A new floor list; no floor is marked until one is selected. */
    public void setmFloorList(ArrayList<String> floorList) {
        floors = floorList == null ? new ArrayList<String>() : floorList;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPostion(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public Object getItem(int position) {
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setGravity(Gravity.CENTER);
        view.setText(floors.get(position));
        boolean selected = position == selectedPosition;
        view.setSelected(selected);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        view.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        view.setBackgroundColor(selected ? 0xFF3385FF : Color.TRANSPARENT);
        return view;
    }
}
