/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.community.query.content;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The tours an organization provides. */
public class ToursContentQuery extends ContentQuery
{
    private ToursContentQuery()
    {
        super(OoiType.TOUR);
    }

    public static Builder<ToursContentQuery> builder()
    {
        return new Builder<>(new ToursContentQuery());
    }
}
