/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync.query;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The signed-in user's POIs. */
public class PoisRepositoryQuery extends RepositoryQuery
{
    private PoisRepositoryQuery()
    {
        super(OoiType.POI);
    }

    public static Builder<PoisRepositoryQuery> builder()
    {
        return new Builder<>(new PoisRepositoryQuery());
    }
}
