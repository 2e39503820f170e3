/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Who belongs to a social group or team activity, by user id: its members (participants), its admins (organizers),
 * the invitations it sent and the join requests waiting for an answer.
 */
public class Participation
{
    private List<String> members = new ArrayList<>();
    private List<String> admins = new ArrayList<>();
    private List<Invitation> invitations = new ArrayList<>();
    private List<String> requests = new ArrayList<>();

    public List<String> getMembers()
    {
        return members;
    }

    public List<String> getAdmins()
    {
        return admins;
    }

    public List<Invitation> getInvitations()
    {
        return invitations;
    }

    public List<String> getRequests()
    {
        return requests;
    }

    /** The invitation of this user, or null. */
    @Nullable
    public Invitation invitationOf(@Nullable String userId)
    {
        for (Invitation invitation : invitations) {
            if (invitation.userId != null && invitation.userId.equals(userId)) {
                return invitation;
            }
        }
        return null;
    }

    /** An invitation of one user and the user's answer (null while unanswered). */
    public static class Invitation
    {
        public enum Answer
        {
            ACCEPTED,
            REJECTED
        }

        private String userId;
        private Answer answer;

        public String getUserId()
        {
            return userId;
        }

        @Nullable
        public Answer getAnswer()
        {
            return answer;
        }

        public void setAnswer(Answer answer)
        {
            this.answer = answer;
        }
    }
}
