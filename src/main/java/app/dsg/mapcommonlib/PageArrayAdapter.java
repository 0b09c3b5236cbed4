/*
 * Adapts the screen-mode strings for a Spinner, drawing drop-down rows that mark the spinner's
 * current selection.
 */
package app.dsg.mapcommonlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class PageArrayAdapter extends ArrayAdapter<String> {

    /**
     * Kept so that each drop-down row can compare its position with the current selection.
     */
    private Spinner spinner;
    private Activity activity;
    private String[] objects;

    public PageArrayAdapter(Spinner spinner, Context context, int resource,
                            String[] objects) {
        super(context, resource, objects);
        this.spinner = spinner;
        this.objects = objects;
        // The context must be an Activity, since the cast throws otherwise; its inflater builds
        // the rows.
        activity = (Activity) context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = activity.getLayoutInflater().inflate(R.layout.spinner_item,
                null);
        TextView textView = view.findViewById(R.id.text1);
        textView.setText(objects[position]);
        textView.setTextColor(Color.BLACK);
        if (position == spinner.getSelectedItemPosition())
            view.setBackgroundColor(0xFFFF6600);
        else
            view.setBackgroundColor(0xFFFFFFCC);
        return view;

    }

}
