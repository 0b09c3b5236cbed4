package dsg.app.baidumapapplib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * This works like FavoritesArrayAdapter but is backed by IndoorInfoManager. Rows are read from its
 * live list on each call, not from the constructor's list.
 */
public class IndoorFavoritesArrayAdapter extends ArrayAdapter<IndoorInfo> {
    private final Context context;
    public IndoorFavoritesArrayAdapter(Context context, int resource, List<IndoorInfo> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public int getCount() {
            List<IndoorInfo> list = IndoorInfoManager.getInstance().getAll();
        // A null list counts as zero rows.
        if (list==null) return 0;
        return list.size();
    }

    // The picked row comes from the same live list as the count and rows (the filter replaces the
    // constructor's list).
    @Override
    public IndoorInfo getItem(int position) {
        return IndoorInfoManager.getInstance().getAll().get(position);
    }

    public boolean checkExists(String name) {
        List<IndoorInfo> list = IndoorInfoManager.getInstance().getAll();
        if (list == null) return false;
        for (int i = 0; i < list.size();i++) {
            // The name match ignores case. A null list means no match.
            if (list.get(i).name.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.activity_favorite_row, parent, false);
        TextView textView = rowView.findViewById(R.id.textview_favorite_name);
        View editButton = rowView.findViewById(R.id.edit_favorite);
        View deleteButton = rowView.findViewById(R.id.delete_favorite);
        View gotoButton = rowView.findViewById(R.id.goto_favorite);
        List<IndoorInfo> list = IndoorInfoManager.getInstance().getAll();
        // A row is left blank if the list shrank after the count was taken.
        if (position >= list.size()) textView.setText("");
        else {
            IndoorInfo info = list.get(position);
            textView.setText(info.name);
            // The current-location entry hides all three buttons. Other rows carry the entry's id
            // as each button's tag, but the row's buttons call FavoriteActivity's go-to, rename and
            // delete, which look that id up in FavoriteManager (go-to and rename crash on an indoor
            // id), so indoor rows hide them too: a row is only picked.
            if (info.name.equalsIgnoreCase(context.getString(R.string.current_location))){
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                gotoButton.setVisibility(View.GONE);
            }
            else {
                String id = info.id;
                editButton.setTag(id);
                deleteButton.setTag(id);
                gotoButton.setTag(id);
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                gotoButton.setVisibility(View.GONE);
            }
        }

        return rowView;
    }
}
