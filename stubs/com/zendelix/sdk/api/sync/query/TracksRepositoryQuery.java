/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync.query;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The signed-in user's tracks. */
public class TracksRepositoryQuery extends RepositoryQuery
{
    private TracksRepositoryQuery()
    {
        super(OoiType.TRACK);
    }

    public static Builder<TracksRepositoryQuery> builder()
    {
        return new Builder<>(new TracksRepositoryQuery());
    }
}
