/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import com.zendelix.sdk.objects.ooi.verbose.SocialGroup;

public class SocialGroupsRepository extends CommunityRepository<SocialGroup>
{
    SocialGroupsRepository(RepositoryManager manager)
    {
        super(manager, SocialGroup.class, SocialGroup::getParticipation);
    }
}
