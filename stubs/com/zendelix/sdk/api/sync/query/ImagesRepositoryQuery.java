/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync.query;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The signed-in user's images. */
public class ImagesRepositoryQuery extends RepositoryQuery
{
    private ImagesRepositoryQuery()
    {
        super(OoiType.IMAGE);
    }

    public static Builder<ImagesRepositoryQuery> builder()
    {
        return new Builder<>(new ImagesRepositoryQuery());
    }
}
