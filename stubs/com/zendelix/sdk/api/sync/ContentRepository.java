/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import androidx.annotation.Nullable;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.snippet.BaseSnippet;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * The repository of one content type: a change is stored on the stand-in server at once, marked unsynced until a
 * sync of the type ({@link RepositoryManager#requestSync}).
 */
public class ContentRepository<T extends OoiDetailed> implements Repository
{
    final RepositoryManager manager;
    private final Class<T> type;

    ContentRepository(RepositoryManager manager, Class<T> type)
    {
        this.manager = manager;
        this.type = type;
    }

    /** Stores the changed object; null when the server holds no object of this type with its id (nothing to update). */
    @Nullable
    public BaseRequest<T> tryUpdate(T object)
    {
        if (!type.isInstance(manager.server().find(object.getId()))) {
            return null;
        }
        return new BaseRequest<>(() -> store(object));
    }

    /** Changes a copy of the stored object with this id and stores it; fails (null) when there is none. */
    T change(String id, Consumer<T> change)
    {
        T object = ObjectMappers.copy(type.cast(Objects.requireNonNull(manager.server().find(id), id)));
        change.accept(object);
        return store(object);
    }

    T store(T object)
    {
        ((BaseSnippet) object).setUnsynced(true);
        manager.server().put(object);
        return object;
    }

    /** The signed-in user's id; a request fails without one. */
    String userId()
    {
        return Objects.requireNonNull(manager.server().getCurrentUserId(), "nobody is signed in");
    }

    static void addOnce(List<String> ids, String id)
    {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }
}
