/*
 * Serves two uses of one tour: the player screen handled by PlayerScreen, or a copy screen that
 * saves the tour as a new draft. newCopyInstance builds the player's arguments and adds the copy
 * flag. onViewCreated branches on that flag: it runs the player setup only when the flag is off,
 * and otherwise loads the tour and offers a save row that calls copy. copy turns the tour into a
 * JSON tree, strips its id and sets a draft workflow before handing it to ContentCreator.
 */
package app.weather;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.api.sync.ContentCreator;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.Meta;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

/**
 * The video of a tour (renderer stand-in); opened to copy, it saves the tour as a new route of the signed-in user
 * instead.
 */
public class VideoFragment extends PlayerScreen
{
    private static final String ARG_OOI_ID = "ooi_id";
    private static final String ARG_PARAM = "param";
    private static final String ARG_AUTO_PLAY = "auto_play";
    private static final String ARG_COPY = "copy";

    public static VideoFragment newInstance(String ooiId, @Nullable String param, boolean autoPlay)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_OOI_ID, ooiId);
        arguments.putString(ARG_PARAM, param);
        arguments.putBoolean(ARG_AUTO_PLAY, autoPlay);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static VideoFragment newCopyInstance(String ooiId, @Nullable String param)
    {
        VideoFragment fragment = newInstance(ooiId, param, false);
        // The arguments Bundle is the one newInstance set, so writing into it adds the flag
        // without a second setArguments call. autoPlay is false for copies.
        fragment.requireArguments().putBoolean(ARG_COPY, true);
        return fragment;
    }

    @Override
    protected boolean startsPlaying()
    {
        return requireArguments().getBoolean(ARG_AUTO_PLAY);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        boolean copy = requireArguments().getBoolean(ARG_COPY);
        titleView.setText(copy ? R.string.menu_copy_route : R.string.menu_make_video);
        // In copy mode the player's onViewCreated never runs, so the title and these rows make up
        // the whole screen.
        if (!copy) {
            super.onViewCreated(view, savedInstanceState);
            return;
        }
        RepositoryManager.instance(requireContext()).loadOoi(requireArguments().getString(ARG_OOI_ID), OoiType.TOUR)
                .async(tour -> {
                    if (tour != null && getView() != null) {
                        // A null listener makes the title a grey row that cannot be tapped; only
                        // the save row acts.
                        addRow(rows, tour.getTitle(), null);
                        addRow(rows, getString(R.string.form_save), v -> copy(tour));
                    }
                });
    }

    /** Saves the tour under a new id as a draft of the signed-in user. */
    private void copy(OoiDetailed tour)
    {
        ObjectNode fields = ObjectMappers.getSharedMapper().valueToTree(tour);
        // The loaded tour's id is dropped so that the saved object does not carry it.
        fields.remove("id");
        // putObject replaces the whole meta object, so the tour's other meta fields are discarded
        // and only workflow=DRAFT remains.
        fields.putObject("meta").put("workflow", Meta.WorkflowState.DRAFT.name());
        ContentCreator.create(requireContext(), fields).async(copy -> {
            // isAdded stops the toast and the navigation once the screen has left. A null result
            // shows nothing and stays on the screen.
            if (copy != null && isAdded()) {
                Toast.makeText(requireContext(), R.string.video_copy_saved, Toast.LENGTH_SHORT).show();
                getNavigator().goBack();
            }
        });
    }
}
