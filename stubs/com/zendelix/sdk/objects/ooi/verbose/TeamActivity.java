/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.Participation;
import com.zendelix.sdk.objects.ooi.RelatedOoi;
import com.zendelix.sdk.objects.ooi.snippet.TeamActivitySnippet;

import java.util.Date;

public class TeamActivity extends TeamActivitySnippet implements OoiDetailed
{
    private Visibility visibility;
    private RelatedOoi targetContent;
    private Date timeOfStartActivity;
    /** Participants (members), organizers (admins), invitations and join requests. */
    private Participation participation = new Participation();
    /** True once an organizer cancelled the activity. */
    private boolean cancelled;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    public Visibility getVisibility()
    {
        return visibility;
    }

    /** The tour or POI the activity is about, if any. */
    public RelatedOoi getTargetContent()
    {
        return targetContent;
    }

    /** When the activity starts. */
    public Date getTimeOfStartActivity()
    {
        return timeOfStartActivity;
    }

    public Participation getParticipation()
    {
        return participation;
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }
}
