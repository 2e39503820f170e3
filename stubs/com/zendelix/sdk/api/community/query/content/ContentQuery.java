/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.community.query.content;

import com.zendelix.sdk.objects.ooi.Source;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.io.Serializable;

/** A community query for the content of one type that an organization provides (its meta source). */
public abstract class ContentQuery implements Serializable
{
    private final OoiType type;
    private String organizationId;

    protected ContentQuery(OoiType type)
    {
        this.type = type;
    }

    /** True when the server answers the query with this object. */
    public boolean matches(OoiDetailed object)
    {
        Source source = object.getMeta() != null ? object.getMeta().getSource() : null;
        return object.getType() == type && source != null && source.getId() != null && source.getId().equals(organizationId);
    }

    public static class Builder<Q extends ContentQuery>
    {
        private final Q query;

        Builder(Q query)
        {
            this.query = query;
        }

        public Builder<Q> organizationId(String organizationId)
        {
            ((ContentQuery) query).organizationId = organizationId;
            return this;
        }

        public Q build()
        {
            return query;
        }
    }
}
