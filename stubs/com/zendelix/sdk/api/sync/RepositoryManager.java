/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import android.content.Context;
import android.util.Log;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.Facility;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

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

    public ToursRepository getTours()
    {
        return new ToursRepository(this);
    }

    public ContentRepository<Track> getTracks()
    {
        return new ContentRepository<>(this, Track.class);
    }

    public SocialGroupsRepository getSocialGroups()
    {
        return new SocialGroupsRepository(this);
    }

    public TeamActivitiesRepository getTeamActivities()
    {
        return new TeamActivitiesRepository(this);
    }

    public ContentRepository<Facility> getFacilities()
    {
        return new ContentRepository<>(this, Facility.class);
    }

    public ChallengesRepository getChallenges()
    {
        return new ChallengesRepository(this);
    }

    public MyMapRepository getMyMap()
    {
        return new MyMapRepository(this);
    }

    public BasketsRepository getBaskets()
    {
        return new BasketsRepository(this);
    }

    public StarredBasketsRepository getStarredBaskets()
    {
        return new StarredBasketsRepository(this);
    }

    public Utils utils()
    {
        return new Utils(this);
    }

    /**
     * Syncs the repositories of these types with the server, now. The stand-in server file is the content itself:
     * content reach sends its queue; a content type's sync clears its objects' unsynced flags (their local changes
     * count as sent); the others are already in step.
     */
    public void requestSync(Repository.Type... types)
    {
        for (Repository.Type type : types) {
            Log.d(TAG, "sync requested: " + type);
            if (type == Repository.Type.CONTENT_REACH) {
                getContentReach().flush();
            }
            else if (type.contentType != null) {
                server().markSynced(type.contentType);
            }
        }
    }

    /** The server's objects the filter accepts (a query's answer), in the server's order. */
    public BaseRequest<List<OoiDetailed>> loadOois(Predicate<OoiDetailed> filter)
    {
        return new BaseRequest<>(() -> {
            List<OoiDetailed> found = new ArrayList<>();
            for (OoiDetailed object : server().getObjects()) {
                if (filter.test(object)) {
                    found.add(object);
                }
            }
            return found;
        });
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
