/*
 * Stand-in for the map SDK's Projection (see STANDINS.md): screen pixels to coordinates on a
 * Web-Mercator map of 256 * 2^zoom pixels round the world (156543 * cos(lat) / 2^zoom metres a
 * pixel), centred on the map status target in the MapView less its padding.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {

    private final MapStatus status;
    private final int[] padding;
    private final int width;
    private final int height;

    Projection(MapStatus status, int[] padding, int width, int height) {
        this.status = status;
        this.padding = padding;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) return null;
        double centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        double centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        double worldPixels = 256 * Math.pow(2, status.zoom);
        double longitude = status.target.longitude + (point.x - centerX) * 360 / worldPixels;
        double mercY = mercator(status.target.latitude) - (point.y - centerY) * 2 * Math.PI / worldPixels;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(mercY)) - Math.PI / 2);
        longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        return new LatLng(latitude, longitude);
    }

    static double mercator(double latitude) {
        double lat = Math.max(-85.0, Math.min(85.0, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    /** The largest zoom at which the bounds fit in an area of the given pixels. */
    static float zoomToFit(LatLngBounds bounds, int areaWidth, int areaHeight) {
        double w = Math.max(1, areaWidth);
        double h = Math.max(1, areaHeight);
        double spanLng = bounds.northeast.longitude - bounds.southwest.longitude;
        double spanMerc = mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude);
        double zoom = MapStatus.MAX_ZOOM;
        if (spanLng > 0) {
            zoom = Math.min(zoom, log2(w * 360 / (256 * spanLng)));
        }
        if (spanMerc > 0) {
            zoom = Math.min(zoom, log2(h * 2 * Math.PI / (256 * spanMerc)));
        }
        return (float) zoom;
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
