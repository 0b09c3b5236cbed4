/* Stand-in for the map SDK's RouteLine (see STANDINS.md): a route from start to terminal made of steps. */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;
    private final int distance;
    private final int duration;

    public RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
        // Here the distance and duration are the sums of the steps' own figures, whereas the map
        // SDK takes them from the search answer.
        int d = 0;
        int t = 0;
        for (T step : steps) {
            d += step.getDistance();
            t += step.getDuration();
        }
        this.distance = d;
        this.duration = t;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
