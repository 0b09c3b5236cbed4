/* Stand-in for the map SDK's MassTransitRouteLine (see STANDINS.md): a mass transit route, its step lists,
 * arrival time and price. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {
        public TransitStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
            super(entrance, exit, instructions, distance, duration);
        }

        public LatLng getStartLocation() {
            return getEntrance().getLocation();
        }
    }

    private final List<List<TransitStep>> newSteps;
    private final String arriveTime;
    private final double price;

    public MassTransitRouteLine(RouteNode starting, RouteNode terminal, List<List<TransitStep>> newSteps,
                                String arriveTime, double price) {
        super(starting, terminal, flatten(newSteps));
        this.newSteps = newSteps;
        this.arriveTime = arriveTime;
        this.price = price;
    }

    private static List<TransitStep> flatten(List<List<TransitStep>> lists) {
        List<TransitStep> all = new ArrayList<TransitStep>();
        for (List<TransitStep> list : lists) all.addAll(list);
        return all;
    }

    /** One list per leg, each holding that leg's step(s). */
    public List<List<TransitStep>> getNewSteps() {
        return newSteps;
    }

    /** "yyyy-MM-dd HH:mm". */
    public String getArriveTime() {
        return arriveTime;
    }

    /** Yuan. */
    public double getPrice() {
        return price;
    }
}
