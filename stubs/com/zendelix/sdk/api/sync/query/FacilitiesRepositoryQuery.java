/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync.query;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The signed-in user's facilities. */
public class FacilitiesRepositoryQuery extends RepositoryQuery
{
    private FacilitiesRepositoryQuery()
    {
        super(OoiType.FACILITY);
    }

    public static Builder<FacilitiesRepositoryQuery> builder()
    {
        return new Builder<>(new FacilitiesRepositoryQuery());
    }
}
