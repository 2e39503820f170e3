/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.community.query.content;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The authors (users) who publish for an organization. */
public class AuthorsContentQuery extends ContentQuery
{
    private AuthorsContentQuery()
    {
        super(OoiType.USER);
    }

    public static Builder<AuthorsContentQuery> builder()
    {
        return new Builder<>(new AuthorsContentQuery());
    }
}
