/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync.query;

import androidx.annotation.Nullable;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.User;

import java.io.Serializable;

/** A query of the signed-in user's content of one type (any type: null); signed out it answers nothing. */
public abstract class RepositoryQuery implements Serializable
{
    @Nullable
    private final OoiType type;

    protected RepositoryQuery(@Nullable OoiType type)
    {
        this.type = type;
    }

    /** True when the server answers the query for this signed-in user with the object. */
    public final boolean matches(OoiDetailed object, @Nullable User user)
    {
        return user != null && (type == null || object.getType() == type) && accepts(object, user);
    }

    /** By default the user's own content: the user wrote it. */
    protected boolean accepts(OoiDetailed object, User user)
    {
        return object.getMeta() != null && object.getMeta().getAuthor() != null
                && user.getId().equals(object.getMeta().getAuthor().getId());
    }

    public static class Builder<Q extends RepositoryQuery>
    {
        protected final Q query;

        protected Builder(Q query)
        {
            this.query = query;
        }

        public Q build()
        {
            return query;
        }
    }
}
