/*
 * The challenge is loaded by the id stored through ChallengeLeaderboardFragment.arguments. Each
 * related entry of type TRACK then becomes a row. Tapping a row asks the parent fragment's
 * navigator to open that track's detail.
 */
package app.challenges;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.RelatedOoi;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.showcase.framework.NavigationFragment;

import app.details.OoiDetailFragment;
import app.weather.ActionFragment;
import app.weather.RowsScreen;

/** The tracks related to a challenge; tapping one opens it. */
public class ChallengeRelatedTracksFragment extends OoiDetailFragment
{
    public static ChallengeRelatedTracksFragment newInstance(String challengeId)
    {
        ChallengeRelatedTracksFragment fragment = new ChallengeRelatedTracksFragment();
        // Reusing the leaderboard's argument builder keeps the id under the key that onViewCreated
        // reads.
        fragment.setArguments(ChallengeLeaderboardFragment.arguments(R.string.challenge_tracks, challengeId));
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        RepositoryManager.instance(requireContext())
                .loadOoi(requireArguments().getString(ChallengeLeaderboardFragment.ARG_CHALLENGE_ID), OoiType.CHALLENGE)
                .async(challenge -> {
                    // Rows are added only if the challenge loaded and the view still exists.
                    if (challenge == null || getView() == null) {
                        return;
                    }
                    for (RelatedOoi related : challenge.getRelated()) {
                        if (related.getType() == OoiType.TRACK) {
                            // The parent fragment is cast only when the row is tapped, so the host
                            // must be a NavigationFragment by then, or the cast throws.
                            RowsScreen.addRow(contentView(), related.getTitle(), v -> ((NavigationFragment) requireParentFragment())
                                    .getNavigator().navigateTo(ActionFragment.createDetail(related.getId(), OoiType.TRACK), null));
                        }
                    }
                });
    }
}
