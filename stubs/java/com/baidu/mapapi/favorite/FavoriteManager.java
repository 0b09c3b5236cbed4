/*
 * Stand-in for the map SDK's FavoriteManager (see STANDINS.md): favourites kept in memory for the
 * life of the process, in the order added; callers get copies, so only updateFavPoi changes one.
 */
package com.baidu.mapapi.favorite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FavoriteManager {

    private static FavoriteManager instance;

    private final Map<String, FavoritePoiInfo> favorites = new LinkedHashMap<String, FavoritePoiInfo>();
    private int nextId = 1;

    private FavoriteManager() {
    }

    public static synchronized FavoriteManager getInstance() {
        if (instance == null) {
            instance = new FavoriteManager();
        }
        return instance;
    }

    public void init() {
    }

    /** Keeps the favourites: they live as long as the process. */
    public void destroy() {
    }

    /**
     * Stores a copy and gives info its id. 1 when stored; 0 for an empty name, a missing point or
     * a name already stored.
     */
    public synchronized int add(FavoritePoiInfo info) {
        if (info == null || isEmpty(info.getPoiName()) || info.getPt() == null
                || findByName(info.getPoiName()) != null) {
            return 0;
        }
        info.id = String.valueOf(nextId++);
        favorites.put(info.id, info.copy());
        return 1;
    }

    /** A copy of each favourite; null while there are none. */
    public synchronized List<FavoritePoiInfo> getAllFavPois() {
        if (favorites.isEmpty()) return null;
        List<FavoritePoiInfo> list = new ArrayList<FavoritePoiInfo>();
        for (FavoritePoiInfo info : favorites.values()) {
            list.add(info.copy());
        }
        return list;
    }

    /** A copy of the favourite with this id, or null. */
    public synchronized FavoritePoiInfo getFavPoi(String id) {
        if (id == null) return null;
        FavoritePoiInfo info = favorites.get(id);
        return info == null ? null : info.copy();
    }

    /**
     * Takes the name and point of info for the favourite with this id. True when that changed
     * it; false for an unknown id, an empty name, a missing point or a name another one has.
     */
    public synchronized boolean updateFavPoi(String id, FavoritePoiInfo info) {
        FavoritePoiInfo old = id == null ? null : favorites.get(id);
        if (old == null || info == null || isEmpty(info.getPoiName()) || info.getPt() == null) {
            return false;
        }
        FavoritePoiInfo sameName = findByName(info.getPoiName());
        if (sameName != null && sameName != old) {
            return false;
        }
        if (info.getPoiName().equals(old.getPoiName()) && info.getPt().equals(old.getPt())) {
            return false;
        }
        old.poiName(info.getPoiName());
        old.pt(info.getPt());
        return true;
    }

    public synchronized boolean deleteFavPoi(String id) {
        return id != null && favorites.remove(id) != null;
    }

    public synchronized boolean clearAllFavPois() {
        if (favorites.isEmpty()) return false;
        favorites.clear();
        return true;
    }

    private FavoritePoiInfo findByName(String name) {
        for (FavoritePoiInfo info : favorites.values()) {
            if (name.equals(info.getPoiName())) return info;
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
