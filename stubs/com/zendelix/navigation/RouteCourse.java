/* Stand-in for the maker's navigation library (not served by any registry): a small working replacement. */
package com.zendelix.navigation;

import androidx.annotation.Nullable;

import com.zendelix.sdk.objects.navigation.OutputChannel;

/** Progress along the route at one location, as {@link RouteCourseManager} matched it. Distances in metres. */
public class RouteCourse
{
    private final LocationMatch locationMatch;
    private final double remainingDistance;
    @Nullable
    private final NextCrossing nextCrossing;

    RouteCourse(LocationMatch locationMatch, double remainingDistance, @Nullable NextCrossing nextCrossing)
    {
        this.locationMatch = locationMatch;
        this.remainingDistance = remainingDistance;
        this.nextCrossing = nextCrossing;
    }

    /** True when the location lies within the tolerance of the route. */
    public boolean getOnRoute()
    {
        return locationMatch.distanceToRoute <= RouteCourseManager.TOLERANCE;
    }

    /** From the matched point to the route's end. */
    public double getRemainingDistance()
    {
        return remainingDistance;
    }

    /** The next crossing ahead; null when none is left. Every channel announces the same crossings. */
    @Nullable
    public NextCrossing nextCrossing(OutputChannel channel)
    {
        return nextCrossing;
    }

    public LocationMatch getLocationMatch()
    {
        return locationMatch;
    }

    public static class LocationMatch
    {
        private final double distanceToRoute;

        LocationMatch(double distanceToRoute)
        {
            this.distanceToRoute = distanceToRoute;
        }

        /** From the location to the nearest point of the route. */
        public double getDistanceToRoute()
        {
            return distanceToRoute;
        }
    }

    public static class NextCrossing
    {
        private final Crossing crossing;
        private final double distance;

        NextCrossing(Crossing crossing, double distance)
        {
            this.crossing = crossing;
            this.distance = distance;
        }

        public Crossing getCrossing()
        {
            return crossing;
        }

        /** Along the route to the crossing. */
        public double getDistance()
        {
            return distance;
        }
    }

    /** A vertex of the route where its bearing changes, with what is announced there. */
    public static class Crossing
    {
        /** Along the route from its start. */
        final double position;
        private final Announcement announcement;

        Crossing(double position, Announcement announcement)
        {
            this.position = position;
            this.announcement = announcement;
        }

        public Announcement getAnnouncement()
        {
            return announcement;
        }
    }

    public static class Announcement
    {
        private final Sign sign;

        Announcement(Sign sign)
        {
            this.sign = sign;
        }

        public Sign getSign()
        {
            return sign;
        }
    }

    /** The direction to take at a crossing and its text. */
    public static class Sign
    {
        public enum Type
        {
            LEFT,
            RIGHT,
            STRAIGHT
        }

        private final Type type;
        private final String text;

        Sign(Type type, String text)
        {
            this.type = type;
            this.text = text;
        }

        public Type getType()
        {
            return type;
        }

        public String getText()
        {
            return text;
        }
    }
}
