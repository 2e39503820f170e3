/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.ooi.snippet.TrackSnippet;

import java.util.ArrayList;
import java.util.List;

public class Track extends TrackSnippet implements OoiDetailed
{
    /** The recorded points in order, with altitudes where known. */
    private List<ApiLocation> geometry = new ArrayList<>();

    public List<ApiLocation> getGeometry()
    {
        return geometry;
    }

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }
}
