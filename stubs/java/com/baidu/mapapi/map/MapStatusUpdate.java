/* Stand-in for the map SDK's MapStatusUpdate (see STANDINS.md): a change of centre and zoom that BaiduMap applies. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    static final int NEW_LATLNG = 1;
    static final int NEW_STATUS = 2;
    static final int NEW_BOUNDS = 3;

    private final int kind;
    private LatLng latLng;
    private MapStatus status;
    private LatLngBounds bounds;

    private MapStatusUpdate(int kind) {
        this.kind = kind;
    }

    static MapStatusUpdate newLatLng(LatLng latLng) {
        MapStatusUpdate u = new MapStatusUpdate(NEW_LATLNG);
        u.latLng = latLng;
        return u;
    }

    static MapStatusUpdate newStatus(MapStatus status) {
        MapStatusUpdate u = new MapStatusUpdate(NEW_STATUS);
        u.status = status;
        return u;
    }

    static MapStatusUpdate newBounds(LatLngBounds bounds) {
        MapStatusUpdate u = new MapStatusUpdate(NEW_BOUNDS);
        u.bounds = bounds;
        return u;
    }

    /**
     * The status after this update, from the current one and the free map area in pixels
     * (the view less its padding). A missing value leaves the current one.
     */
    MapStatus applyTo(MapStatus current, int areaWidth, int areaHeight) {
        switch (kind) {
            case NEW_LATLNG:
                if (latLng == null) return current;
                return new MapStatus(latLng, current.zoom);
            case NEW_STATUS:
                if (status == null) return current;
                LatLng target = status.target != null ? status.target : current.target;
                float zoom = status.zoom > 0 ? status.zoom : current.zoom;
                return new MapStatus(target, zoom);
            case NEW_BOUNDS:
                if (bounds == null) return current;
                return new MapStatus(bounds.getCenter(), Projection.zoomToFit(bounds, areaWidth, areaHeight));
            default:
                return current;
        }
    }
}
