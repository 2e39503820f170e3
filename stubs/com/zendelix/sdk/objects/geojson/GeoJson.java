/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.geojson;

import com.zendelix.sdk.objects.ApiLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A route as a line: its points in order. Immutable. */
public class GeoJson
{
    private final List<ApiLocation> points;

    public GeoJson(List<ApiLocation> points)
    {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
    }

    public List<ApiLocation> getPoints()
    {
        return points;
    }
}
