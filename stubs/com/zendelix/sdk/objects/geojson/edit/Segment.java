/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.geojson.edit;

import com.zendelix.sdk.objects.ApiLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A segment of a route being edited: its points in order. Immutable. */
public class Segment
{
    private final List<ApiLocation> points;

    public Segment(List<ApiLocation> points)
    {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
    }

    public List<ApiLocation> getPoints()
    {
        return points;
    }
}
