/* Stand-in for the map SDK's MapBaseIndoorMapInfo (see STANDINS.md): the focused building's id, floors and current floor. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public final class MapBaseIndoorMapInfo {

    private final String id;
    private final ArrayList<String> floors;
    String curFloor;

    MapBaseIndoorMapInfo(String id, List<String> floors, String curFloor) {
        this.id = id;
        this.floors = floors == null ? new ArrayList<String>() : new ArrayList<String>(floors);
        this.curFloor = curFloor;
    }

    public String getID() {
        return id;
    }

    public String getCurFloor() {
        return curFloor;
    }

    public ArrayList<String> getFloors() {
        return floors;
    }
}
