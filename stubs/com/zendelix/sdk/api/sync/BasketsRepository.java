/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.Basket;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.util.List;

/** The user's baskets (lists of objects), by basket id. */
public class BasketsRepository implements Repository
{
    /** The baskets every user has on the device. */
    public enum BasketId
    {
        MY_MAP("my_map");

        private final String localId;

        BasketId(String localId)
        {
            this.localId = localId;
        }

        public String getLocalId()
        {
            return localId;
        }
    }

    public static class Utils
    {
        public enum BasketOp
        {
            ADD,
            REMOVE
        }
    }

    private final RepositoryManager manager;

    BasketsRepository(RepositoryManager manager)
    {
        this.manager = manager;
    }

    public boolean isContainedIn(String basketId, String ooiId)
    {
        return manager.server().getBasketItems(basketId).contains(ooiId);
    }

    /**
     * Adds the object to the basket or removes it; the result is the basket: the server's basket object (marked
     * unsynced), or for a basket only the device has (MY_MAP) one that holds just its id.
     */
    public BaseRequest<Basket> updateItems(String basketId, Utils.BasketOp op, String ooiId)
    {
        return new BaseRequest<>(() -> {
            StandInServer server = manager.server();
            List<String> items = server.getBasketItems(basketId);
            items.remove(ooiId);
            if (op == Utils.BasketOp.ADD) {
                items.add(ooiId);
            }
            server.putBasketItems(basketId, items);
            OoiDetailed basket = server.find(basketId);
            if (basket instanceof Basket) {
                return new ContentRepository<>(manager, Basket.class).store(ObjectMappers.copy((Basket) basket));
            }
            ObjectMapper mapper = ObjectMappers.getSharedMapper();
            return mapper.treeToValue(mapper.createObjectNode().put("type", OoiType.BASKET.mRawValue).put("id", basketId),
                    Basket.class);
        });
    }
}
