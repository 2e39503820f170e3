/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** A store of one kind of content that the SDK keeps in step with the server. */
public interface Repository
{
    /** The kinds of repository a sync can be requested for. */
    enum Type
    {
        CONTENT_REACH(null),
        TEAM_ACTIVITIES(OoiType.TEAM_ACTIVITY),
        BASKETS(OoiType.BASKET),
        MY_MAP(null),
        CHALLENGES(OoiType.CHALLENGE),
        STARRED_BASKETS(null),
        SOCIAL_GROUPS(OoiType.SOCIAL_GROUP),
        TOURS(OoiType.TOUR),
        TRACKS(OoiType.TRACK),
        FACILITIES(OoiType.FACILITY);

        /** The type of the content objects the repository holds; null when it holds none (only ids or events). */
        final OoiType contentType;

        Type(OoiType contentType)
        {
            this.contentType = contentType;
        }
    }
}
