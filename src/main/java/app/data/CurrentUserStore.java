package app.data;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.fasterxml.jackson.databind.JsonNode;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.User;

import java.util.Map;
import java.util.WeakHashMap;

import billing.BillingStandIn;

/**
 * The signed-in user, one LiveData per application: the stand-in server's current user, null when signed out. The
 * user's membership is what the app store (billing) grants, never the one in the data file.
 */
public final class CurrentUserStore extends LiveData<User>
{
    private static final Map<Context, CurrentUserStore> STORES = new WeakHashMap<>();

    private final Context context;
    /** What was last delivered, to deliver only changes. */
    @Nullable
    private JsonNode delivered;

    private CurrentUserStore(Context context, @Nullable User user)
    {
        super(user);
        this.context = context;
        this.delivered = toTree(user);
    }

    public static LiveData<User> get(Context context)
    {
        return store(context);
    }

    /** Reads the signed-in user again; observers hear of it only when it changed. */
    public static void refresh(Context context)
    {
        store(context).reload();
    }

    private static CurrentUserStore store(Context context)
    {
        Context application = context.getApplicationContext();
        synchronized (STORES) {
            CurrentUserStore store = STORES.get(application);
            if (store == null) {
                store = new CurrentUserStore(application, load(application));
                STORES.put(application, store);
            }
            return store;
        }
    }

    @Nullable
    private static User load(Context context)
    {
        StandInServer server = StandInServer.get(context);
        String id = server.getCurrentUserId();
        OoiDetailed found = id != null ? server.find(id) : null;
        if (!(found instanceof User)) {
            return null;
        }
        return ((User) found).withMembership(BillingStandIn.get(context).getGrantedMembership());
    }

    @Nullable
    private static JsonNode toTree(@Nullable User user)
    {
        return user != null ? ObjectMappers.getSharedMapper().valueToTree(user) : null;
    }

    private void reload()
    {
        User user = load(context);
        JsonNode tree = toTree(user);
        synchronized (this) {
            if (tree == null ? delivered == null : tree.equals(delivered)) {
                return;
            }
            delivered = tree;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(user);
        }
        else {
            postValue(user);
        }
    }
}
