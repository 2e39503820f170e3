/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync.query;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The signed-in user's current conditions. */
public class ConditionsRepositoryQuery extends RepositoryQuery
{
    private ConditionsRepositoryQuery()
    {
        super(OoiType.CONDITION);
    }

    public static Builder<ConditionsRepositoryQuery> builder()
    {
        return new Builder<>(new ConditionsRepositoryQuery());
    }
}
