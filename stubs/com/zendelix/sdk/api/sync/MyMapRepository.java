/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.util.List;

/** The objects the user's My Map (a map overlay) shows; each result tells whether My Map changed. */
public class MyMapRepository implements Repository
{
    private final RepositoryManager manager;

    MyMapRepository(RepositoryManager manager)
    {
        this.manager = manager;
    }

    public BaseRequest<Boolean> addOoi(OoiDetailed ooi)
    {
        return update(ooi.getId(), true);
    }

    public BaseRequest<Boolean> removeOoi(OoiDetailed ooi)
    {
        return update(ooi.getId(), false);
    }

    private BaseRequest<Boolean> update(String id, boolean add)
    {
        return new BaseRequest<>(() -> {
            StandInServer server = manager.server();
            List<String> ids = server.getMyMap();
            boolean changed = add ? !ids.contains(id) && ids.add(id) : ids.remove(id);
            server.putMyMap(ids);
            return changed;
        });
    }
}
