/*
 * Each public overload takes a SocialGroup and forwards its participation to a package-private
 * overload. TeamActivityChecks calls those same package-private overloads for activities. Every
 * check reads the current user's id from CurrentUserStore at the moment of the call, so the answer
 * follows whoever is signed in right then. When no one is signed in, the id passed on is null.
 */
package app.checks;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zendelix.sdk.objects.ooi.Participation;
import com.zendelix.sdk.objects.ooi.verbose.SocialGroup;
import com.zendelix.sdk.objects.ooi.verbose.User;

import app.data.CurrentUserStore;

/** The signed-in user's relation to a social group, read from the group's participation; signed out: none. */
public final class SocialGroupChecks
{
    private SocialGroupChecks()
    {
    }

    public static boolean isMember(SocialGroup group, Context context)
    {
        return isMember(group.getParticipation(), context);
    }

    public static boolean isAdmin(SocialGroup group, Context context)
    {
        return isAdmin(group.getParticipation(), context);
    }

    public static boolean isInvited(SocialGroup group, Context context)
    {
        return isInvited(group.getParticipation(), context);
    }

    public static boolean hasAnsweredInvitation(SocialGroup group, Context context)
    {
        return hasAnsweredInvitation(group.getParticipation(), context);
    }

    public static boolean hasPendingRequest(SocialGroup group, Context context)
    {
        return hasPendingRequest(group.getParticipation(), context);
    }

    static boolean isMember(Participation participation, Context context)
    {
        return participation.getMembers().contains(userId(context));
    }

    static boolean isAdmin(Participation participation, Context context)
    {
        return participation.getAdmins().contains(userId(context));
    }

    static boolean isInvited(Participation participation, Context context)
    {
        return participation.invitationOf(userId(context)) != null;
    }

    /**
     * An invitation without an answer counts as unanswered. No invitation at all also gives false.
     */
    static boolean hasAnsweredInvitation(Participation participation, Context context)
    {
        Participation.Invitation invitation = participation.invitationOf(userId(context));
        return invitation != null && invitation.getAnswer() != null;
    }

    static boolean hasPendingRequest(Participation participation, Context context)
    {
        return participation.getRequests().contains(userId(context));
    }

    @Nullable
    private static String userId(Context context)
    {
        User user = CurrentUserStore.get(context).getValue();
        return user != null ? user.getId() : null;
    }
}
