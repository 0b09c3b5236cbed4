/*
 * Adapts a list of strings for list views, drawing each item with the
 * activity_normal_array_adapter layout.
 */
package app.dsg.mapcommonlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class NormalArrayAdapter extends ArrayAdapter<String> {

    private final Context context;

    public NormalArrayAdapter(Context context, int resource,
                              List<String> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.activity_normal_array_adapter,
                parent, false);

        try {
            TextView textView = view
                    .findViewById(R.id.info_array_adapter);
            textView.setText(getItem(position));
        } catch (Exception e) {
        }

        return view;
    }

}
