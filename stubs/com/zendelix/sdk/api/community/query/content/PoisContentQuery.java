/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.community.query.content;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The pois an organization provides. */
public class PoisContentQuery extends ContentQuery
{
    private PoisContentQuery()
    {
        super(OoiType.POI);
    }

    public static Builder<PoisContentQuery> builder()
    {
        return new Builder<>(new PoisContentQuery());
    }
}
