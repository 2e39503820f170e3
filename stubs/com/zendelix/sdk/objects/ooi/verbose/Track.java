/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.ooi.Meta;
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

    /** A builder that changes a copy of this track. */
    public Builder newBuilder()
    {
        return new Builder(ObjectMappers.copy(this));
    }

    public static class Builder
    {
        private final Track track;

        Builder(Track track)
        {
            this.track = track;
        }

        public Builder meta(Meta meta)
        {
            track.meta = meta;
            return this;
        }

        public Track build()
        {
            return track;
        }
    }
}
