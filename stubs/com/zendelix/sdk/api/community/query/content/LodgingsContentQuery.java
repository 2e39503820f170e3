/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.community.query.content;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The lodgings an organization provides. */
public class LodgingsContentQuery extends ContentQuery
{
    private LodgingsContentQuery()
    {
        super(OoiType.LODGING);
    }

    public static Builder<LodgingsContentQuery> builder()
    {
        return new Builder<>(new LodgingsContentQuery());
    }
}
