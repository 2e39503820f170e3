/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.community.query.content;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The conditions an organization provides. */
public class ConditionsContentQuery extends ContentQuery
{
    private ConditionsContentQuery()
    {
        super(OoiType.CONDITION);
    }

    public static Builder<ConditionsContentQuery> builder()
    {
        return new Builder<>(new ConditionsContentQuery());
    }
}
