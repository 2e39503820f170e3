package app.util;

import android.content.Context;
import android.view.MenuItem;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.sync.BasketsRepository;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.verbose.Basket;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import app.data.StorageInfo;

/** The object's overflow menu: its resource, and the titles of the items that toggle by the object's state. */
public final class OoiMenuBuilder
{
    private OoiMenuBuilder()
    {
    }

    public static int getMenuRes(Context context, OoiDetailed object)
    {
        return R.menu.ooi_overflow;
    }

    /** Titles an item that toggles as undoing it: on My Map, followed, saved offline. */
    public static void bindMenuItem(Context context, MenuItem item, OoiDetailed object)
    {
        RepositoryManager manager = RepositoryManager.instance(context);
        int id = item.getItemId();
        if (id == R.id.ooi_menu_add_to_my_map &&
                manager.getBaskets().isContainedIn(BasketsRepository.BasketId.MY_MAP.getLocalId(), object.getId())) {
            item.setTitle(R.string.menu_remove_from_my_map);
        }
        else if (id == R.id.ooi_menu_following && object instanceof Basket &&
                manager.getStarredBaskets().isStarred((Basket) object)) {
            item.setTitle(R.string.menu_unfollow);
        }
        else if (id == R.id.ooi_menu_download && StorageInfo.isDownloaded(context, object.getId())) {
            item.setTitle(R.string.menu_remove_download);
        }
    }
}
