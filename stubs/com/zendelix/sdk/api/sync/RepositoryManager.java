/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import android.content.Context;
import android.util.Log;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.util.Map;
import java.util.WeakHashMap;

/** The entry to the SDK's repositories, all backed by the stand-in server. */
public class RepositoryManager
{
    private static final String TAG = "RepositoryManager";

    /** One content-reach queue per server file. */
    private static final Map<StandInServer, ContentReachRepository> CONTENT_REACH = new WeakHashMap<>();

    /** The SDK's stored text settings, read from the server file's "settings". */
    public enum StringSyncSetting
    {
        CMS_ACTIVE_LOGON_ORGANIZATION
    }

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

    /** The stored setting, or null when the server file holds none. */
    public String get(StringSyncSetting setting)
    {
        return server().getSetting(setting.name());
    }

    public ContentReachRepository getContentReach()
    {
        StandInServer server = server();
        synchronized (CONTENT_REACH) {
            ContentReachRepository repository = CONTENT_REACH.get(server);
            if (repository == null) {
                repository = new ContentReachRepository(server);
                CONTENT_REACH.put(server, repository);
            }
            return repository;
        }
    }

    /**
     * Syncs the repositories of these types with the server, now. The stand-in server file is the content itself,
     * so only content reach has something to send (its queue); the other types are already in step.
     */
    public void requestSync(Repository.Type... types)
    {
        for (Repository.Type type : types) {
            Log.d(TAG, "sync requested: " + type);
            if (type == Repository.Type.CONTENT_REACH) {
                getContentReach().flush();
            }
        }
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
