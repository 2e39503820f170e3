/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.community.query.content;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The baskets an organization provides. */
public class BasketsContentQuery extends ContentQuery
{
    private BasketsContentQuery()
    {
        super(OoiType.BASKET);
    }

    public static Builder<BasketsContentQuery> builder()
    {
        return new Builder<>(new BasketsContentQuery());
    }
}
