/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.objects.ooi.verbose.TeamActivity;

public class TeamActivitiesRepository extends CommunityRepository<TeamActivity>
{
    TeamActivitiesRepository(RepositoryManager manager)
    {
        super(manager, TeamActivity.class, TeamActivity::getParticipation);
    }

    /** Cancels the activity: only its organizers (admins) may; false for anyone else. */
    public BaseRequest<Boolean> cancel(TeamActivity activity)
    {
        return new BaseRequest<>(() -> {
            if (!activity.getParticipation().getAdmins().contains(userId())) {
                return false;
            }
            change(activity.getId(), stored -> stored.setCancelled(true));
            return true;
        });
    }
}
