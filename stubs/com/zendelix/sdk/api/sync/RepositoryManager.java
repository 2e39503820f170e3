/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import android.content.Context;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

/** The entry to the SDK's repositories, all backed by the stand-in server. */
public class RepositoryManager
{
    private final Context context;

    private RepositoryManager(Context context)
    {
        this.context = context;
    }

    public static RepositoryManager instance(Context context)
    {
        return new RepositoryManager(context.getApplicationContext());
    }

    StandInServer server()
    {
        return StandInServer.get(context);
    }

    /** The object with this id and type; null when the server holds none. */
    public BaseRequest<OoiDetailed> loadOoi(String id, OoiType type)
    {
        return new BaseRequest<>(() -> {
            OoiDetailed object = server().find(id);
            return object != null && object.getType() == type ? object : null;
        });
    }
}
