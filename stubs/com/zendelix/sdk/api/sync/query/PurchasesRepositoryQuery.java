/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync.query;

import com.zendelix.sdk.objects.ooi.Subscription;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.User;

/** The content the signed-in user bought: the paid content of the purchases behind the user's membership. */
public class PurchasesRepositoryQuery extends RepositoryQuery
{
    private PurchasesRepositoryQuery()
    {
        super(null);
    }

    public static Builder<PurchasesRepositoryQuery> builder()
    {
        return new Builder<>(new PurchasesRepositoryQuery());
    }

    @Override
    protected boolean accepts(OoiDetailed object, User user)
    {
        if (user.getMembership() != null) {
            for (Subscription purchase : user.getMembership().getSubscriptions()) {
                if (object.getId().equals(purchase.getPayedContentId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
