/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.verbose.Basket;

import java.util.List;

/** The published baskets the user follows (stars); each result tells whether that changed. */
public class StarredBasketsRepository implements Repository
{
    private final RepositoryManager manager;

    StarredBasketsRepository(RepositoryManager manager)
    {
        this.manager = manager;
    }

    public boolean isStarred(Basket basket)
    {
        return manager.server().getStarredBaskets().contains(basket.getId());
    }

    public BaseRequest<Boolean> star(Basket basket)
    {
        return update(basket.getId(), true);
    }

    public BaseRequest<Boolean> unstar(Basket basket)
    {
        return update(basket.getId(), false);
    }

    private BaseRequest<Boolean> update(String id, boolean add)
    {
        return new BaseRequest<>(() -> {
            StandInServer server = manager.server();
            List<String> ids = server.getStarredBaskets();
            boolean changed = add ? !ids.contains(id) && ids.add(id) : ids.remove(id);
            server.putStarredBaskets(ids);
            return changed;
        });
    }
}
