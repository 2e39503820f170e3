/*
 * newInstance stores the title and challenge id through arguments(), which the related-tracks
 * screen reuses. onViewCreated loads the challenge and then the users, both asynchronously. show
 * then adds one row per participant, ranked by check-in count from most to fewest.
 */
package app.challenges;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.Challenge;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.details.OoiDetailFragment;
import app.weather.RowsScreen;

/** The ranking of a challenge's participants by their check-ins (ties in the order they signed up). */
public class ChallengeLeaderboardFragment extends OoiDetailFragment
{
    /**
     * This key is package-visible so ChallengeRelatedTracksFragment reads the id under the same
     * key.
     */
    static final String ARG_CHALLENGE_ID = "challenge_id";

    public static ChallengeLeaderboardFragment newInstance(String challengeId)
    {
        ChallengeLeaderboardFragment fragment = new ChallengeLeaderboardFragment();
        fragment.setArguments(arguments(R.string.leaderboard, challengeId));
        return fragment;
    }

    /**
     * The title goes under the base class's module-title key; the id goes under the key above.
     */
    static Bundle arguments(int title, String challengeId)
    {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_MODULE_TITLE_ID, title);
        arguments.putString(ARG_CHALLENGE_ID, challengeId);
        return arguments;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        Context context = requireContext();
        // The user list is requested only once the challenge has arrived. The context is captured
        // first so the nested callbacks do not call requireContext later.
        RepositoryManager.instance(context).loadOoi(requireArguments().getString(ARG_CHALLENGE_ID), OoiType.CHALLENGE)
                .async(challenge -> RowsScreen.loadUsers(context).async(users -> show((Challenge) challenge, users)));
    }

    private void show(@Nullable Challenge challenge, @Nullable List<OoiDetailed> users)
    {
        // A failed load of either the challenge or the users, or a view that is already gone,
        // means nothing is shown.
        if (challenge == null || users == null || getView() == null) {
            return;
        }
        List<String> ranking = new ArrayList<>(challenge.getParticipants());
        // Negating the count sorts in descending order, and List.sort is stable, so ties keep the
        // participants' order. Counts A=2, B=5, C=2 give B, A, C.
        ranking.sort(Comparator.comparingInt((String userId) -> -checkIns(challenge, userId)));
        for (int i = 0; i < ranking.size(); i++) {
            String userId = ranking.get(i);
            // The rank is the position plus one, so tied participants still get different ranks.
            // The rows have no click action.
            RowsScreen.addRow(contentView(), getString(R.string.leaderboard_row, i + 1, RowsScreen.nameOf(users, userId),
                    checkIns(challenge, userId)), null);
        }
    }

    private static int checkIns(Challenge challenge, String userId)
    {
        // A participant with no entry in the check-in map counts as 0.
        List<String> points = challenge.getCheckIns().get(userId);
        return points != null ? points.size() : 0;
    }
}
