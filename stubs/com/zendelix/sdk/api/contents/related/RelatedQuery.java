/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.contents.related;

import com.zendelix.sdk.objects.ooi.RelatedOoi;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.Comment;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.io.Serializable;

/** A query for the content of one kind that relates to an object (refers to it in its related list). */
public class RelatedQuery implements Serializable
{
    private String id;
    private Type type;

    public enum Type
    {
        CONDITIONS(OoiType.CONDITION),
        REVIEWS(OoiType.COMMENT),
        QUESTIONS(OoiType.COMMENT),
        TASKS(OoiType.TASK);

        final OoiType ooiType;

        Type(OoiType ooiType)
        {
            this.ooiType = ooiType;
        }
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /** True when the server answers the query with this object; comments are questions or reviews. */
    public boolean matches(OoiDetailed object)
    {
        if (object.getType() != type.ooiType ||
                object instanceof Comment && ((Comment) object).isQuestion() != (type == Type.QUESTIONS)) {
            return false;
        }
        for (RelatedOoi related : object.getRelated()) {
            if (id.equals(related.getId())) {
                return true;
            }
        }
        return false;
    }

    public static class Builder
    {
        private final RelatedQuery query = new RelatedQuery();

        public Builder id(String id)
        {
            query.id = id;
            return this;
        }

        public Builder type(Type type)
        {
            query.type = type;
            return this;
        }

        public RelatedQuery build()
        {
            return query;
        }
    }
}
