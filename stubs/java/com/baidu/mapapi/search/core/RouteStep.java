/* Stand-in for the map SDK's RouteStep (see STANDINS.md): one leg of a route line. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteStep {

    private final RouteNode entrance;
    private final RouteNode exit;
    private final String instructions;
    private final int distance;
    private final int duration;

    /** A leg from entrance to exit, distance in metres, duration in seconds. */
    public RouteStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
        this.entrance = entrance;
        this.exit = exit;
        this.instructions = instructions;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public String getInstructions() {
        return instructions;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<LatLng> getWayPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(entrance.getLocation());
        points.add(exit.getLocation());
        return points;
    }
}
