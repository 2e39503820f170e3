/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import android.content.Context;

import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.snippet.BaseSnippet;
import com.zendelix.sdk.objects.ooi.snippet.UserSnippet;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.Tour;
import com.zendelix.sdk.objects.ooi.verbose.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Ownership and sync state of content, for the signed-in user; and a tour's derived tags. */
public class Utils
{
    private final RepositoryManager manager;

    Utils(RepositoryManager manager)
    {
        this.manager = manager;
    }

    /**
     * The tour's tags: its own properties, then one tag per label (the label's name in lower case) in place of the
     * label tags it had. PLAN gives none: it is the tour's planning state, which a conversion to a route removes.
     */
    public static List<String> generateTagsFor(Context context, Tour tour)
    {
        List<String> tags = new ArrayList<>();
        for (String property : tour.getProperties()) {
            if (!isLabelTag(property)) {
                tags.add(property);
            }
        }
        if (tour.getLabels() != null) {
            for (Label label : tour.getLabels()) {
                if (label != Label.PLAN) {
                    tags.add(label.name().toLowerCase(Locale.ROOT));
                }
            }
        }
        return tags;
    }

    private static boolean isLabelTag(String tag)
    {
        for (Label label : Label.values()) {
            if (label.name().toLowerCase(Locale.ROOT).equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /** True when one of the persons is this user (same id). */
    public boolean isContainedIn(User user, List<UserSnippet> persons)
    {
        for (UserSnippet person : persons) {
            if (person.getId() != null && person.getId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }

    /** True when the signed-in user is the object's author. */
    public boolean isOwnedContent(OoiDetailed object)
    {
        String userId = manager.server().getCurrentUserId();
        return userId != null && object.getMeta() != null && object.getMeta().getAuthor() != null
                && userId.equals(object.getMeta().getAuthor().getId());
    }

    /** True while the object has a local change that no sync has sent yet. */
    public boolean isUnsyncedContent(OoiDetailed object)
    {
        return ((BaseSnippet) object).isUnsynced();
    }
}
