package app.checks;

import android.content.Context;

import com.zendelix.sdk.objects.ooi.verbose.TeamActivity;

/**
 * The signed-in user's relation to a team activity, by the rules of {@link SocialGroupChecks} on the activity's
 * participation: participants are its members, organizers its admins.
 */
public final class TeamActivityChecks
{
    private TeamActivityChecks()
    {
    }

    public static boolean isParticipant(TeamActivity activity, Context context)
    {
        return SocialGroupChecks.isMember(activity.getParticipation(), context);
    }

    public static boolean isOrganizer(TeamActivity activity, Context context)
    {
        return SocialGroupChecks.isAdmin(activity.getParticipation(), context);
    }

    /** Organizers may add participants. */
    public static boolean canAddParticipants(TeamActivity activity, Context context)
    {
        return isOrganizer(activity, context);
    }

    public static boolean isInvited(TeamActivity activity, Context context)
    {
        return SocialGroupChecks.isInvited(activity.getParticipation(), context);
    }

    public static boolean hasAnsweredInvitation(TeamActivity activity, Context context)
    {
        return SocialGroupChecks.hasAnsweredInvitation(activity.getParticipation(), context);
    }

    public static boolean hasPendingRequest(TeamActivity activity, Context context)
    {
        return SocialGroupChecks.hasPendingRequest(activity.getParticipation(), context);
    }
}
