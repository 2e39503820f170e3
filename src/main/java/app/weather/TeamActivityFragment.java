/*
 * Builds the form for a team activity tied to a tour. The content points at the tour by its id and
 * type. When someone is signed in, that user is listed as both a member and an admin.
 */
package app.weather;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.User;

import app.data.CurrentUserStore;

/** The form for a new team activity on a tour; the signed-in user organises it and takes part. */
public class TeamActivityFragment extends FormFragment
{
    public static TeamActivityFragment newInstance(String tourId)
    {
        TeamActivityFragment fragment = new TeamActivityFragment();
        fragment.setArguments(arguments(null, tourId));
        return fragment;
    }

    @Override
    protected OoiType type()
    {
        return OoiType.TEAM_ACTIVITY;
    }

    @Override
    protected int title()
    {
        return R.string.menu_team_activity;
    }

    @Override
    protected void addFields(ObjectNode content)
    {
        content.putObject("targetContent").put("id", requireArguments().getString(ARG_OOI_ID)).put("type", OoiType.TOUR.mRawValue);
        // With no signed-in user, the participation object is left out entirely rather than
        // written empty.
        User user = CurrentUserStore.get(requireContext()).getValue();
        if (user != null) {
            ObjectNode participation = content.putObject("participation");
            participation.putArray("members").add(user.getId());
            participation.putArray("admins").add(user.getId());
        }
    }
}
