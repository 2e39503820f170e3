/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

/** A store of one kind of content that the SDK keeps in step with the server. */
public interface Repository
{
    /** The kinds of repository a sync can be requested for. */
    enum Type
    {
        CONTENT_REACH,
        TEAM_ACTIVITIES,
        BASKETS,
        MY_MAP,
        CHALLENGES,
        STARRED_BASKETS,
        SOCIAL_GROUPS,
        TOURS,
        FACILITIES
    }
}
