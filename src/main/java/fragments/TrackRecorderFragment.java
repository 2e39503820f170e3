/*
 * Shows the track recorder's state as a page and sends pause, resume and stop commands to
 * TrackRecorderService. The recorder's state is read from TrackRecorderPreferences, not asked of
 * the service. A preference listener, registered from onStart to onStop, redraws the text and
 * buttons whenever any of those preferences change. When the page's intent data carries
 * auto_start, onCreate sends one start command with that whole bundle as extras.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.showcase.framework.PageFragment;
import com.zendelix.showcase.trackrecorder.TrackRecorderService;

import navigator.FragmentAdapter;

import trackrecorder.TrackRecorder;
import trackrecorder.TrackRecorderPreferences;

/**
 * The "track_recorder" page: it shows the recorder's state and follows its changes, with pause, resume and stop.
 * Opened with the route screen's arguments (auto_start), it starts the recorder along the object's route.
 */
public class TrackRecorderFragment extends PageFragment
{
    /**
     * Argument key for the title; newInstance stores it, and onCreateView falls back to the
     * resource string when it is missing.
     */
    private static final String ARG_TITLE = "title";

    /**
     * Set only between onCreateView and onDestroyView; showState returns early while it is null,
     * so listener calls without a view do nothing.
     */
    @Nullable
    private TextView stateView;

    /**
     * Reacts to every key, not just the state key, and is kept in a field so onStop unregisters
     * the same instance that onStart registered.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            (sharedPreferences, key) -> showState();

    /**
     * The title string is resolved with the caller's context when the page is created and is not
     * re-read later.
     */
    public static PageFragment newInstance(Context context)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, context.getString(R.string.track_recorder_title));
        TrackRecorderFragment fragment = new TrackRecorderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The route screen's data, passed whole as the start command's extras.
        Bundle route = getArguments() != null ? getArguments().getBundle(FragmentAdapter.ARG_INTENT_DATA) : null;
        // Only on first creation: a fragment recreated from saved state skips this, so a rotation
        // does not send the start command again.
        if (savedInstanceState == null && route != null && route.getBoolean("auto_start")) {
            send(TrackRecorderService.Command.RETRIGGER_START, route);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_track_recorder, container, false);
        String title = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
        ((TextView) view.findViewById(R.id.track_recorder_title)).setText(
                title != null ? title : getString(R.string.track_recorder_title));
        stateView = view.findViewById(R.id.track_recorder_state);
        view.findViewById(R.id.track_recorder_pause).setOnClickListener(v -> send(TrackRecorderService.Command.PAUSE, null));
        // Resume sends the same start command as auto-start, but with no route extras.
        view.findViewById(R.id.track_recorder_resume).setOnClickListener(v -> send(TrackRecorderService.Command.RETRIGGER_START, null));
        view.findViewById(R.id.track_recorder_stop).setOnClickListener(v -> send(TrackRecorderService.Command.STOP, null));
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Changes made while the page was stopped were not heard, so the view is redrawn at once
        // after registering.
        TrackRecorderPreferences.registerListener(requireContext(), preferenceListener);
        showState();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        TrackRecorderPreferences.unregisterListener(requireContext(), preferenceListener);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops the reference so showState cannot touch a destroyed view.
        stateView = null;
    }

    private void send(TrackRecorderService.Command command, @Nullable Bundle extras)
    {
        Intent intent = TrackRecorderService.createIntent(requireContext(), command);
        // Extras are copied into the intent only when given; button commands send the bare intent.
        requireContext().startService(extras != null ? intent.putExtras(extras) : intent);
    }

    private void showState()
    {
        // Guards calls arriving with no view or after detaching from the context.
        if (stateView == null || getContext() == null) {
            return;
        }
        TrackRecorder.State state = new TrackRecorderPreferences(requireContext()).getRecorderState();
        stateView.setText(stateText(state));
        View view = requireView();
        // RECORDING shows pause and stop, PAUSED shows resume and stop, and STOPPED hides all
        // three buttons.
        view.findViewById(R.id.track_recorder_pause).setVisibility(state == TrackRecorder.State.RECORDING ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.track_recorder_resume).setVisibility(state == TrackRecorder.State.PAUSED ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.track_recorder_stop).setVisibility(state != TrackRecorder.State.STOPPED ? View.VISIBLE : View.GONE);
    }

    @StringRes
    private static int stateText(TrackRecorder.State state)
    {
        switch (state) {
            case RECORDING:
                return R.string.track_recorder_state_recording;
            case PAUSED:
                return R.string.track_recorder_state_paused;
            // STOPPED and any other state both show the stopped text.
            default:
                return R.string.track_recorder_state_stopped;
        }
    }
}
