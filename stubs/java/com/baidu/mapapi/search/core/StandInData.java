/* Stand-in data for the map SDK's searches (see STANDINS.md): loads stubs/resources/mapdata.json once
 * from the class path and offers the look-ups the search stand-ins answer from. */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInData {

    public static class City {
        public int id;
        public String name;
        public double[] center;

        public LatLng center() {
            return point(center);
        }
    }

    public static class Place {
        public String uid;
        public String name;
        public String kind;
        public String city;
        public String address;
        public double[] location;

        public LatLng location() {
            return point(location);
        }
    }

    public static class Station {
        public String name;
        public double[] location;

        public LatLng location() {
            return point(location);
        }
    }

    public static class BusLine {
        public String uid;
        public String name;
        public List<Station> stations;
    }

    public static class District {
        public String city;
        public String district;
        public List<List<double[]>> rings;
    }

    public static class IndoorPlace {
        public String name;
        public String kind;
        public String floor;
        public double[] location;

        public LatLng location() {
            return point(location);
        }
    }

    public static class Building {
        public String uid;
        public double[] southwest;
        public double[] northeast;
        public List<String> floors;
        public String defaultFloor;
        public List<IndoorPlace> places;

        public LatLngBounds bounds() {
            return new LatLngBounds.Builder().include(point(southwest)).include(point(northeast)).build();
        }
    }

    private static class Data {
        List<City> cities;
        List<Place> places;
        List<BusLine> busLines;
        List<District> districts;
        List<Building> buildings;
    }

    private static Data data;

    private StandInData() {
    }

    private static synchronized Data data() {
        if (data == null) {
            try {
                InputStream in = StandInData.class.getResourceAsStream("/mapdata.json");
                if (in == null) {
                    throw new IllegalStateException("mapdata.json is not on the class path");
                }
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                try {
                    data = new Gson().fromJson(reader, Data.class);
                } finally {
                    reader.close();
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    public static List<Place> places() {
        return Collections.unmodifiableList(data().places);
    }

    public static List<Building> buildings() {
        return Collections.unmodifiableList(data().buildings);
    }

    static LatLng point(double[] p) {
        return p == null ? null : new LatLng(p[0], p[1]);
    }

    /** Place and city names compare without a trailing 市 / 区 / 县 and surrounding spaces. */
    private static String normalize(String name) {
        if (name == null) return "";
        String s = name.trim();
        if (s.length() > 1 && (s.endsWith("市") || s.endsWith("区") || s.endsWith("县"))) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    public static boolean sameName(String a, String b) {
        return normalize(a).equals(normalize(b));
    }

    private static City city(String name) {
        for (City c : data().cities) {
            if (sameName(c.name, name)) return c;
        }
        return null;
    }

    public static City nearestCity(LatLng point) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : data().cities) {
            double d = distance(point, c.center());
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    public static Place place(String uid) {
        for (Place p : data().places) {
            if (p.uid.equals(uid)) return p;
        }
        return null;
    }

    /** A keyword matches a place whose name or kind word holds it. */
    public static boolean matches(String name, String kind, String keyword) {
        String k = keyword == null ? "" : keyword.trim();
        return name.contains(k) || (kind != null && kind.contains(k));
    }

    /** The place in the city called by this name: an exact name first, else the first name holding it; a city's own name gives its centre. */
    public static LatLng locate(String city, String name) {
        if (name == null || name.trim().isEmpty()) return null;
        String n = name.trim();
        Place contained = null;
        for (Place p : data().places) {
            if (!sameName(p.city, city)) continue;
            if (p.name.equals(n)) return p.location();
            if (contained == null && p.name.contains(n)) contained = p;
        }
        if (contained != null) return contained.location();
        City c = city(n);
        if (c != null) return c.center();
        return null;
    }

    public static BusLine busLine(String uid) {
        for (BusLine line : data().busLines) {
            if (line.uid.equals(uid)) return line;
        }
        return null;
    }

    public static District district(String city, String district) {
        for (District d : data().districts) {
            if (sameName(d.city, city) && sameName(d.district, district)) return d;
        }
        return null;
    }

    public static Building building(String uid) {
        for (Building b : data().buildings) {
            if (b.uid.equals(uid)) return b;
        }
        return null;
    }

    public static Building buildingAt(LatLng point) {
        for (Building b : data().buildings) {
            if (b.bounds().contains(point)) return b;
        }
        return null;
    }

    public static List<LatLng> points(List<double[]> ring) {
        List<LatLng> list = new ArrayList<LatLng>();
        for (double[] p : ring) list.add(point(p));
        return list;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double r = 6371000.0;
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** One of the eight compass words for the way from a to b. */
    public static String direction(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        String[] words = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return words[(int) Math.round(bearing / 45) % 8];
    }

    /** Base of the search stand-ins: answers later on the main looper, never after destroy(). */
    public abstract static class Search {
        private boolean destroyed;

        protected void later(final Runnable answer) {
            if (destroyed) return;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) answer.run();
                }
            });
        }

        public void destroy() {
            destroyed = true;
        }
    }
}
