/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync.query;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The signed-in user's comments. */
public class CommentsRepositoryQuery extends RepositoryQuery
{
    private CommentsRepositoryQuery()
    {
        super(OoiType.COMMENT);
    }

    public static Builder<CommentsRepositoryQuery> builder()
    {
        return new Builder<>(new CommentsRepositoryQuery());
    }
}
