/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync.query;

import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.User;

/** The signed-in user's tours, those with or those without a label (PLAN: the plans). */
public class ToursRepositoryQuery extends RepositoryQuery
{
    private Label label;
    private boolean having;

    private ToursRepositoryQuery()
    {
        super(OoiType.TOUR);
    }

    public static QueryBuilder builder()
    {
        return new QueryBuilder();
    }

    @Override
    protected boolean accepts(OoiDetailed object, User user)
    {
        return super.accepts(object, user) && (label == null || object.hasLabel(label) == having);
    }

    public static class QueryBuilder extends Builder<ToursRepositoryQuery>
    {
        QueryBuilder()
        {
            super(new ToursRepositoryQuery());
        }

        public QueryBuilder havingLabel(Label label)
        {
            query.label = label;
            query.having = true;
            return this;
        }

        public QueryBuilder notHavingLabel(Label label)
        {
            query.label = label;
            query.having = false;
            return this;
        }
    }
}
