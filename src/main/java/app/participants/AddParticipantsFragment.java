/*
 * Loads the team activity by id, then the user list, and fills the screen's rows with the users
 * who are not members. The two loads run one after the other, and show draws only when both
 * succeeded and the view still exists. Tapping a user without an invitation invites them and
 * redraws from the changed activity, keeping the same user list.
 */
package app.participants;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.sync.ContentCreator;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.Participation;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.TeamActivity;

import java.util.List;

import app.weather.RowsScreen;

/**
 * Invites users to a team activity: lists the users who do not take part yet (the organizer too unless hidden);
 * tapping one invites them, invited ones are marked.
 */
public class AddParticipantsFragment extends RowsScreen
{
    private static final String ARG_TEAM_ACTIVITY_ID = "team_activity_id";
    private static final String ARG_AUTHOR_ID = "author_id";
    private static final String ARG_HIDE_AUTHOR = "hide_author";

    public static AddParticipantsFragment newInstance(String teamActivityId, String authorId, boolean hideAuthor)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TEAM_ACTIVITY_ID, teamActivityId);
        arguments.putString(ARG_AUTHOR_ID, authorId);
        arguments.putBoolean(ARG_HIDE_AUTHOR, hideAuthor);
        AddParticipantsFragment fragment = new AddParticipantsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        titleView.setText(R.string.participants_invite);
        Context context = requireContext();
        // The users load only after the activity arrives. The cast relies on the TEAM_ACTIVITY
        // type that was asked for.
        RepositoryManager.instance(context).loadOoi(requireArguments().getString(ARG_TEAM_ACTIVITY_ID), OoiType.TEAM_ACTIVITY)
                .async(activity -> loadUsers(context).async(users -> show((TeamActivity) activity, users)));
    }

    private void show(@Nullable TeamActivity activity, @Nullable List<OoiDetailed> users)
    {
        // Either load may return null, and the view may be gone when the callbacks run; in each of
        // these cases nothing changes.
        if (activity == null || users == null || getView() == null) {
            return;
        }
        // Keeps the first child of rows and removes every other child, so a redraw after an
        // invitation does not duplicate the user rows.
        rows.removeViews(1, rows.getChildCount() - 1);
        Participation participation = activity.getParticipation();
        Bundle arguments = requireArguments();
        for (OoiDetailed user : users) {
            // && binds tighter than ||, so this reads: a member, or the author when hiding was
            // asked for. Members are always skipped.
            if (participation.getMembers().contains(user.getId()) || arguments.getBoolean(ARG_HIDE_AUTHOR) &&
                    user.getId().equals(arguments.getString(ARG_AUTHOR_ID))) {
                continue;
            }
            // A user with an invitation becomes a marked row without a click, so they cannot be
            // invited a second time from here.
            if (participation.invitationOf(user.getId()) != null) {
                addRow(rows, user.getTitle() + " · " + getString(R.string.participants_invited), null);
            }
            else {
                // The callback redraws with the changed activity. If the invitation yields null,
                // show returns and the list stays as it was.
                addRow(rows, user.getTitle(), v -> ContentCreator.invite(requireContext(), activity.getId(), user.getId())
                        .async(changed -> show(changed, users)));
            }
        }
    }
}
