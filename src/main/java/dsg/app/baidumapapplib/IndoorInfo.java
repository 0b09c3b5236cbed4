package dsg.app.baidumapapplib;

import com.baidu.mapapi.model.LatLng;

import java.util.UUID;

/**
 * An indoor favourite as IndoorInfoManager stores it (plain fields, written by Gson). Two entries
 * are equal when their names match ignoring case, the same test IndoorFavoritesArrayAdapter's
 * checkExists uses, so add refuses a name already stored and modify finds the stored entry.
 */
public class IndoorInfo {
    public String id;
    public String name;
    public LatLng latLng;

    public IndoorInfo(String name, LatLng latLng) {
        this.id = UUID.randomUUID().toString();
        this.name = name;
        this.latLng = latLng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IndoorInfo)) return false;
        String other = ((IndoorInfo) o).name;
        return name == null ? other == null : name.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        // Folded per char the way equalsIgnoreCase compares, so equal names hash alike.
        int h = 0;
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
            }
        }
        return h;
    }

    // ArrayAdapter's filter and the drop-down rows show an item by its toString.
    @Override
    public String toString() {
        return name;
    }
}
