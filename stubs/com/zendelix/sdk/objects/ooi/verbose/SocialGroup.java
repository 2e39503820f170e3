/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.GroupState;
import com.zendelix.sdk.objects.ooi.Participation;
import com.zendelix.sdk.objects.ooi.snippet.BaseSnippet;

public class SocialGroup extends BaseSnippet implements OoiDetailed
{
    private GroupState groupState;
    private Participation participation = new Participation();

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    public GroupState getGroupState()
    {
        return groupState;
    }

    public Participation getParticipation()
    {
        return participation;
    }

    /** A builder that changes a copy of this group. */
    public Builder newBuilder()
    {
        return new Builder(ObjectMappers.copy(this));
    }

    public static class Builder
    {
        private final SocialGroup socialGroup;

        Builder(SocialGroup socialGroup)
        {
            this.socialGroup = socialGroup;
        }

        public Builder groupState(GroupState groupState)
        {
            socialGroup.groupState = groupState;
            return this;
        }

        public SocialGroup build()
        {
            return socialGroup;
        }
    }
}
