/* Stand-in for the map SDK's RoutePlanSearch (see STANDINS.md): each mode answers two lines, straight and via
 * the corner point, each leg a step; great-circle metres, duration over the mode's speed; answered later on
 * the main looper. Ends come from PlanNode locations, or from their city and place name looked up in
 * mapdata.json; an end that can't be found gives RESULT_NOT_FOUND. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the SDK, which sends each request to the map service and answers with routes along real
 * roads, every search here is computed locally from straight-line legs between the two resolved
 * ends, with distances and durations taken from the speeds below rather than from road data.
 */
public class RoutePlanSearch extends StandInData.Search {

    /** Speeds in metres per second. */
    private static final double WALK_SPEED = 1.2;
    private static final double BIKE_SPEED = 4.0;
    private static final double DRIVE_SPEED = 10.0;
    private static final double TRANSIT_SPEED = 6.0;
    private static final double MASS_TRANSIT_SPEED = 10.0;
    /** Indoor: metres and seconds of one floor by lift. */
    private static final int FLOOR_METRES = 5;
    private static final int FLOOR_SECONDS = 15;

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    private interface StepMaker<S extends RouteStep> {
        S make(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration);
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result;
        List<List<WalkingRouteLine.WalkingStep>> plans = plan(option.from, option.to, WALK_SPEED, "步行",
                new StepMaker<WalkingRouteLine.WalkingStep>() {
                    public WalkingRouteLine.WalkingStep make(RouteNode a, RouteNode b, String s, int d, int t) {
                        return new WalkingRouteLine.WalkingStep(a, b, s, d, t);
                    }
                });
        if (plans == null) {
            result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
            for (List<WalkingRouteLine.WalkingStep> steps : plans) {
                lines.add(new WalkingRouteLine(start(steps), end(steps), steps));
            }
            result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result;
        List<List<BikingRouteLine.BikingStep>> plans = plan(option.from, option.to, BIKE_SPEED, "骑行",
                new StepMaker<BikingRouteLine.BikingStep>() {
                    public BikingRouteLine.BikingStep make(RouteNode a, RouteNode b, String s, int d, int t) {
                        return new BikingRouteLine.BikingStep(a, b, s, d, t);
                    }
                });
        if (plans == null) {
            result = new BikingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            List<BikingRouteLine> lines = new ArrayList<BikingRouteLine>();
            for (List<BikingRouteLine.BikingStep> steps : plans) {
                lines.add(new BikingRouteLine(start(steps), end(steps), steps));
            }
            result = new BikingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    /** Driving lines also carry a light count (one per 600 m) and congested metres (a tenth, then a twentieth). */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result;
        List<List<DrivingRouteLine.DrivingStep>> plans = plan(option.from, option.to, DRIVE_SPEED, "行驶",
                new StepMaker<DrivingRouteLine.DrivingStep>() {
                    public DrivingRouteLine.DrivingStep make(RouteNode a, RouteNode b, String s, int d, int t) {
                        return new DrivingRouteLine.DrivingStep(a, b, s, d, t);
                    }
                });
        if (plans == null) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
            for (int i = 0; i < plans.size(); i++) {
                List<DrivingRouteLine.DrivingStep> steps = plans.get(i);
                int distance = 0;
                for (DrivingRouteLine.DrivingStep step : steps) distance += step.getDistance();
                // The light count and congested metres are integer divisions of the line's length,
                // not traffic data as the SDK reports it; a line of 3,000 m gives 5 lights and 300
                // congested metres as the first line, or 150 as the second.
                lines.add(new DrivingRouteLine(start(steps), end(steps), steps,
                        distance / 600, distance / (i == 0 ? 10 : 20)));
            }
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    /**
     * The option's city is not read here, while the SDK uses it to choose the city the transit
     * search runs in.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result;
        List<List<TransitRouteLine.TransitStep>> plans = plan(option.from, option.to, TRANSIT_SPEED, "乘车",
                new StepMaker<TransitRouteLine.TransitStep>() {
                    public TransitRouteLine.TransitStep make(RouteNode a, RouteNode b, String s, int d, int t) {
                        return new TransitRouteLine.TransitStep(a, b, s, d, t);
                    }
                });
        if (plans == null) {
            result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
            for (List<TransitRouteLine.TransitStep> steps : plans) {
                lines.add(new TransitRouteLine(start(steps), end(steps), steps));
            }
            result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    /** Each leg is one list of one step; price 2 yuan plus 1 per 5 km; the ends carry their nearest city's id. */
    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        final MassTransitRouteResult result;
        List<List<MassTransitRouteLine.TransitStep>> plans = plan(option.from, option.to, MASS_TRANSIT_SPEED, "乘车",
                new StepMaker<MassTransitRouteLine.TransitStep>() {
                    public MassTransitRouteLine.TransitStep make(RouteNode a, RouteNode b, String s, int d, int t) {
                        return new MassTransitRouteLine.TransitStep(a, b, s, d, t);
                    }
                });
        if (plans == null) {
            result = new MassTransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            List<MassTransitRouteLine> lines = new ArrayList<MassTransitRouteLine>();
            for (List<MassTransitRouteLine.TransitStep> steps : plans) {
                List<List<MassTransitRouteLine.TransitStep>> newSteps = new ArrayList<List<MassTransitRouteLine.TransitStep>>();
                int distance = 0;
                int duration = 0;
                for (MassTransitRouteLine.TransitStep step : steps) {
                    newSteps.add(Collections.singletonList(step));
                    distance += step.getDistance();
                    duration += step.getDuration();
                }
                // Arrival time is the device clock plus the summed leg durations, and price is 2
                // plus whole 5 km units by integer division (12,400 m gives 4.0 yuan); the SDK
                // returns these from timetable and fare data instead.
                String arrive = format.format(new Date(System.currentTimeMillis() + duration * 1000L));
                double price = 2 + distance / 5000;
                lines.add(new MassTransitRouteLine(start(steps), end(steps), newSteps, arrive, price));
            }
            // The ends' city ids come from the nearest city in the local data, or 0 when none is
            // found, rather than from the SDK's search service.
            LatLng a = option.from.resolve();
            LatLng b = option.to.resolve();
            result = new MassTransitRouteResult(SearchResult.ERRORNO.NO_ERROR, lines, resultNode(a), resultNode(b));
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetMassTransitRouteResult(result);
            }
        });
        return true;
    }

    /** One line inside the building holding an end: walk to the lift, a step per floor, walk to the end. */
    public boolean walkingIndoorSearch(IndoorRoutePlanOption option) {
        final IndoorRouteResult result;
        IndoorRouteLine line = indoorLine(option.from, option.to);
        if (line == null) {
            result = new IndoorRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            result = new IndoorRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetIndoorRouteResult(result);
            }
        });
        return true;
    }

    private static TransitResultNode resultNode(LatLng point) {
        StandInData.City city = StandInData.nearestCity(point);
        return new TransitResultNode(city == null ? 0 : city.id);
    }

    private static <S extends RouteStep> RouteNode start(List<S> steps) {
        return steps.get(0).getEntrance();
    }

    private static <S extends RouteStep> RouteNode end(List<S> steps) {
        return steps.get(steps.size() - 1).getExit();
    }

    /** The steps of the two lines (straight, then via the corner point), or null when an end can't be found. */
    private static <S extends RouteStep> List<List<S>> plan(PlanNode from, PlanNode to, double speed, String verb,
                                                          StepMaker<S> maker) {
        LatLng a = from == null ? null : from.resolve();
        LatLng b = to == null ? null : to.resolve();
        if (a == null || b == null) {
            return null;
        }
        RouteNode startNode = new RouteNode(from.getName() != null ? from.getName() : "起点", a);
        RouteNode endNode = new RouteNode(to.getName() != null ? to.getName() : "终点", b);
        LatLng corner = new LatLng(a.latitude, b.longitude);
        if (StandInData.distance(a, corner) < 1 || StandInData.distance(corner, b) < 1) {
            corner = new LatLng((a.latitude + b.latitude) / 2 + 0.2 * (b.longitude - a.longitude),
                    (a.longitude + b.longitude) / 2 - 0.2 * (b.latitude - a.latitude));
        }
        RouteNode cornerNode = new RouteNode("拐点", corner);
        List<List<S>> plans = new ArrayList<List<S>>();
        List<S> straight = new ArrayList<S>();
        straight.add(leg(startNode, endNode, speed, verb, maker));
        plans.add(straight);
        List<S> viaCorner = new ArrayList<S>();
        viaCorner.add(leg(startNode, cornerNode, speed, verb, maker));
        viaCorner.add(leg(cornerNode, endNode, speed, verb, maker));
        plans.add(viaCorner);
        return plans;
    }

    private static <S extends RouteStep> S leg(RouteNode a, RouteNode b, double speed, String verb, StepMaker<S> maker) {
        int distance = (int) Math.round(StandInData.distance(a.getLocation(), b.getLocation()));
        int duration = (int) Math.round(distance / speed);
        String instructions = "向" + StandInData.direction(a.getLocation(), b.getLocation()) + verb + distance + "米";
        return maker.make(a, b, instructions, distance, duration);
    }

    private static IndoorRouteLine indoorLine(IndoorPlanNode from, IndoorPlanNode to) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            return null;
        }
        StandInData.Building building = StandInData.buildingAt(from.getLocation());
        if (building == null) building = StandInData.buildingAt(to.getLocation());
        if (building == null) return null;
        String startFloor = floorOf(building, from.getFloor());
        String endFloor = floorOf(building, to.getFloor());
        int i = building.floors.indexOf(startFloor);
        int j = building.floors.indexOf(endFloor);
        RouteNode startNode = new RouteNode(startFloor, from.getLocation());
        RouteNode endNode = new RouteNode(endFloor, to.getLocation());
        List<IndoorRouteLine.IndoorRouteStep> steps = new ArrayList<IndoorRouteLine.IndoorRouteStep>();
        if (i == j) {
            steps.add(indoorWalk(startNode, endNode, startFloor, "到达终点"));
        } else {
            // The lift sits at the centre of the building's bounds, and each floor change costs
            // fixed metres and seconds, where the SDK uses its indoor map data.
            LatLng lift = building.bounds().getCenter();
            steps.add(indoorWalk(startNode, new RouteNode(startFloor, lift), startFloor, "到电梯"));
            int way = j > i ? 1 : -1;
            for (int k = i; k != j; k += way) {
                String floor = building.floors.get(k);
                String next = building.floors.get(k + way);
                steps.add(new IndoorRouteLine.IndoorRouteStep(new RouteNode(floor, lift), new RouteNode(next, lift),
                        "在" + floor + "层乘电梯" + (way > 0 ? "上行" : "下行") + "到" + next + "层",
                        FLOOR_METRES, FLOOR_SECONDS, floor));
            }
            steps.add(indoorWalk(new RouteNode(endFloor, lift), endNode, endFloor, "到达终点"));
        }
        return new IndoorRouteLine(startNode, endNode, steps);
    }

    private static IndoorRouteLine.IndoorRouteStep indoorWalk(RouteNode a, RouteNode b, String floor, String goal) {
        int distance = (int) Math.round(StandInData.distance(a.getLocation(), b.getLocation()));
        String instructions = "在" + floor + "层向" + StandInData.direction(a.getLocation(), b.getLocation())
                + "步行" + distance + "米" + goal;
        return new IndoorRouteLine.IndoorRouteStep(a, b, instructions, distance,
                (int) Math.round(distance / WALK_SPEED), floor);
    }

    /** The building's floor named by the text ("F6", "星巴克咖啡,在F1层"), else its default floor. */
    private static String floorOf(StandInData.Building building, String text) {
        if (text != null) {
            String t = text.trim().toUpperCase(Locale.ROOT);
            if (building.floors.contains(t)) return t;
            Matcher m = Pattern.compile("[BF]\\d+").matcher(t);
            while (m.find()) {
                if (building.floors.contains(m.group())) return m.group();
            }
        }
        return building.defaultFloor;
    }
}
