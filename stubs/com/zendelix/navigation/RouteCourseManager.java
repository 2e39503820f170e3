/* Stand-in for the maker's navigation library (not served by any registry): a small working replacement. */
package com.zendelix.navigation;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.geojson.GeoJson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the route being navigated and matches each location to it: the nearest segment ahead of the last match (the
 * nearest of all when none ahead is within the tolerance). Its listeners hear of route changes and, for every location,
 * of the course. Reaching the route's end ends the route.
 */
public class RouteCourseManager
{
    /** How far (m) a location may lie from the route and still be on it; also how near the end counts as reached. */
    static final double TOLERANCE = 30;
    /** A vertex where the bearing changes by more than this (degrees) is a crossing. */
    private static final double CROSSING_ANGLE = 30;
    /** A crossing turning by more than this (degrees) is a left or right turn, else straight on. */
    private static final double TURN_ANGLE = 45;
    private static final double METRES_PER_DEGREE = 6371000 * Math.PI / 180;

    public interface Listener
    {
        /** The route was set, replaced or ended (newRoute null); destinationReached tells whether its end was reached. */
        void onRouteChanged(@Nullable GeoJson oldRoute, @Nullable GeoJson newRoute, boolean destinationReached);

        void onRouteCourseUpdated(RouteCourse routeCourse);
    }

    @Nullable
    private static RouteCourseManager instance;

    private final Context context;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private GeoJson route;
    /** The route's points projected, and their distances along it. */
    private double[][] points;
    private double[] along;
    private final List<RouteCourse.Crossing> crossings = new ArrayList<>();
    private int lastSegment;

    private RouteCourseManager(Context context)
    {
        this.context = context;
    }

    /** The manager of the application. */
    public static synchronized RouteCourseManager getInstance(Context context)
    {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new RouteCourseManager(application);
        }
        return instance;
    }

    public void addListener(Listener listener)
    {
        listeners.add(listener);
    }

    @Nullable
    public GeoJson getRoute()
    {
        return route;
    }

    /** Navigates along the route (at least two points); null ends the navigation. */
    public void setRoute(@Nullable GeoJson route)
    {
        changeRoute(route, false);
    }

    /** Matches the location to the route and reports the course; nothing without a route. */
    public void updateLocation(Location location)
    {
        if (route == null) {
            return;
        }
        double[] point = project(location.getLatitude(), location.getLongitude());
        double[] match = nearest(point, lastSegment);
        if (match[0] > TOLERANCE) {
            match = nearest(point, 0);
        }
        lastSegment = (int) match[2];
        double position = match[1];
        double remaining = along[along.length - 1] - position;
        if (match[0] <= TOLERANCE && remaining <= TOLERANCE) {
            changeRoute(null, true);
            return;
        }
        RouteCourse.NextCrossing next = null;
        for (RouteCourse.Crossing crossing : crossings) {
            if (crossing.position > position) {
                next = new RouteCourse.NextCrossing(crossing, crossing.position - position);
                break;
            }
        }
        RouteCourse course = new RouteCourse(new RouteCourse.LocationMatch(match[0]), remaining, next);
        for (Listener listener : listeners) {
            listener.onRouteCourseUpdated(course);
        }
    }

    /** The nearest segment from the first on: {distance, position along the route, segment}. */
    private double[] nearest(double[] point, int first)
    {
        double x = point[0];
        double y = point[1];
        double[] best = {Double.MAX_VALUE, 0, first};
        for (int i = first; i + 1 < points.length; i++) {
            double dx = points[i + 1][0] - points[i][0];
            double dy = points[i + 1][1] - points[i][1];
            double length2 = dx * dx + dy * dy;
            double t = length2 == 0 ? 0 :
                    Math.max(0, Math.min(1, ((x - points[i][0]) * dx + (y - points[i][1]) * dy) / length2));
            double distance = Math.hypot(x - points[i][0] - t * dx, y - points[i][1] - t * dy);
            if (distance < best[0]) {
                best = new double[] {distance, along[i] + t * (along[i + 1] - along[i]), i};
            }
        }
        return best;
    }

    private void changeRoute(@Nullable GeoJson newRoute, boolean destinationReached)
    {
        GeoJson oldRoute = route;
        route = newRoute;
        crossings.clear();
        lastSegment = 0;
        if (newRoute != null) {
            List<ApiLocation> locations = newRoute.getPoints();
            points = new double[locations.size()][];
            along = new double[locations.size()];
            for (int i = 0; i < points.length; i++) {
                points[i] = project(locations.get(i).getLatitude(), locations.get(i).getLongitude());
                if (i > 0) {
                    along[i] = along[i - 1] + Math.hypot(points[i][0] - points[i - 1][0], points[i][1] - points[i - 1][1]);
                    if (i > 1) {
                        addCrossing(i - 1);
                    }
                }
            }
        }
        for (Listener listener : listeners) {
            listener.onRouteChanged(oldRoute, newRoute, destinationReached);
        }
    }

    /** The vertex is a crossing when the bearing changes there by more than CROSSING_ANGLE. */
    private void addCrossing(int vertex)
    {
        double turn = Math.toDegrees(bearing(vertex, vertex + 1) - bearing(vertex - 1, vertex));
        turn = (turn + 540) % 360 - 180;
        if (Math.abs(turn) <= CROSSING_ANGLE) {
            return;
        }
        RouteCourse.Sign.Type type = turn > TURN_ANGLE ? RouteCourse.Sign.Type.RIGHT :
                turn < -TURN_ANGLE ? RouteCourse.Sign.Type.LEFT : RouteCourse.Sign.Type.STRAIGHT;
        int textRes = type == RouteCourse.Sign.Type.RIGHT ? R.string.nav_sign_right :
                type == RouteCourse.Sign.Type.LEFT ? R.string.nav_sign_left : R.string.nav_sign_straight;
        crossings.add(new RouteCourse.Crossing(along[vertex],
                new RouteCourse.Announcement(new RouteCourse.Sign(type, context.getString(textRes)))));
    }

    /** In metres east and north of the route's first point. */
    private double[] project(double latitude, double longitude)
    {
        ApiLocation origin = route.getPoints().get(0);
        return new double[] {(longitude - origin.getLongitude()) * METRES_PER_DEGREE * Math.cos(Math.toRadians(origin.getLatitude())),
                (latitude - origin.getLatitude()) * METRES_PER_DEGREE};
    }

    /** Clockwise from north, in radians. */
    private double bearing(int from, int to)
    {
        return Math.atan2(points[to][0] - points[from][0], points[to][1] - points[from][1]);
    }
}
