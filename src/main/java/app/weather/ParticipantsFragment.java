/*
 * Lists a social group's people as rows. It loads the group and then the users through loadUsers,
 * and once both answers are in it adds one row per member. For an admin it then adds a heading and
 * one row per pending request. Each row's text comes from nameOf applied to the loaded users and
 * the id.
 */
package app.weather;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.Participation;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.SocialGroup;

/** The members of a social group; an admin also sees the requests to join. */
public class ParticipantsFragment extends RowsScreen
{
    private static final String ARG_GROUP_ID = "group_id";
    private static final String ARG_ADMIN = "admin";

    public static ParticipantsFragment newInstance(String groupId, boolean isAdmin)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_GROUP_ID, groupId);
        arguments.putBoolean(ARG_ADMIN, isAdmin);
        ParticipantsFragment fragment = new ParticipantsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        titleView.setText(R.string.participants);
        Context context = requireContext();
        RepositoryManager.instance(context).loadOoi(requireArguments().getString(ARG_GROUP_ID), OoiType.SOCIAL_GROUP)
                .async(group -> loadUsers(context).async(users -> {
                    // A failed load or a view destroyed meanwhile adds no rows.
                    if (group == null || users == null || getView() == null) {
                        return;
                    }
                    Participation participation = ((SocialGroup) group).getParticipation();
                    for (String member : participation.getMembers()) {
                        addRow(rows, nameOf(users, member), null);
                    }
                    // The heading is skipped when there are no requests, so an admin of a group
                    // without requests sees only members.
                    if (requireArguments().getBoolean(ARG_ADMIN) && !participation.getRequests().isEmpty()) {
                        addRow(rows, getString(R.string.participants_requests), null);
                        for (String request : participation.getRequests()) {
                            addRow(rows, nameOf(users, request), null);
                        }
                    }
                }));
    }
}
