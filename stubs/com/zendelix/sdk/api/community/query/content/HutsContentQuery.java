/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.community.query.content;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The huts an organization provides. */
public class HutsContentQuery extends ContentQuery
{
    private HutsContentQuery()
    {
        super(OoiType.HUT);
    }

    public static Builder<HutsContentQuery> builder()
    {
        return new Builder<>(new HutsContentQuery());
    }
}
