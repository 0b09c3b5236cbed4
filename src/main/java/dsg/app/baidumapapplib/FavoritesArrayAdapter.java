/*
 * Lists the map's saved favorite places for a ListView, reading every count, item and row straight
 * from FavoriteManager's current list rather than the list given to the constructor. Rows show the
 * place name with edit, delete and go-to buttons tagged with the place's id. A row whose name
 * matches the current-location string shows no buttons. checkExists gives a case-insensitive name
 * test over the same list.
 */
package dsg.app.baidumapapplib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.favorite.FavoritePoiInfo;

import java.util.List;

public class FavoritesArrayAdapter extends ArrayAdapter<FavoritePoiInfo> {
    /**
     * Kept to fetch the layout inflater and the current-location string in getView.
     */
    private final Context context;
    public FavoritesArrayAdapter(Context context, int resource, List<FavoritePoiInfo> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public int getCount() {
            List<FavoritePoiInfo> list = FavoriteManager.getInstance().getAllFavPois();
        // No stored favorites yet means an empty list.
        if (list==null) return 0;
        return list.size();
    }

    /** The item a picked row stands for, from the same list as its row. */
    @Override
    public FavoritePoiInfo getItem(int position) {
        return FavoriteManager.getInstance().getAllFavPois().get(position);
    }

    public boolean checkExists(String name) {
        List<FavoritePoiInfo> list = FavoriteManager.getInstance().getAllFavPois();
        if (list == null) return false;
        for (int i = 0; i < list.size();i++) {
            // The match ignores case, so "Home" matches "home".
            if (list.get(i).getPoiName().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so no recycled row
        // carries a hidden button or an old id tag into another entry.
        View rowView = inflater.inflate(R.layout.activity_favorite_row, parent, false);
        TextView textView = rowView.findViewById(R.id.textview_favorite_name);
        View editButton = rowView.findViewById(R.id.edit_favorite);
        View deleteButton = rowView.findViewById(R.id.delete_favorite);
        View gotoButton = rowView.findViewById(R.id.goto_favorite);
        List<FavoritePoiInfo> list = FavoriteManager.getInstance().getAllFavPois();
        // A position past the end, as when a favorite was removed after the count was taken, gives
        // a blank row instead of an index error.
        if (position >= list.size()) textView.setText("");
        else {
            FavoritePoiInfo info = list.get(position);
            textView.setText(info.getPoiName());
            if (info.getPoiName().equalsIgnoreCase(context.getString(R.string.current_location))){
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                gotoButton.setVisibility(View.GONE);
            }
            else {
                // The id on each button's tag is how its click handler finds this favorite.
                String id = info.getID();
                editButton.setTag(id);
                deleteButton.setTag(id);
                gotoButton.setTag(id);
            }
        }

        return rowView;
    }
}
