package fragments;

import android.content.Context;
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

import trackrecorder.TrackRecorder;
import trackrecorder.TrackRecorderPreferences;

/**
 * The "track_recorder" page: it shows the recorder's state and follows its changes.
 */
public class TrackRecorderFragment extends PageFragment
{
    private static final String ARG_TITLE = "title";

    @Nullable
    private TextView stateView;

    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            (sharedPreferences, key) -> showState();

    public static PageFragment newInstance(Context context)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, context.getString(R.string.track_recorder_title));
        TrackRecorderFragment fragment = new TrackRecorderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_track_recorder, container, false);
        String title = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
        ((TextView) view.findViewById(R.id.track_recorder_title)).setText(
                title != null ? title : getString(R.string.track_recorder_title));
        stateView = view.findViewById(R.id.track_recorder_state);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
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
        stateView = null;
    }

    private void showState()
    {
        if (stateView == null || getContext() == null) {
            return;
        }
        TrackRecorder.State state = new TrackRecorderPreferences(requireContext()).getRecorderState();
        stateView.setText(stateText(state));
    }

    @StringRes
    private static int stateText(TrackRecorder.State state)
    {
        switch (state) {
            case RECORDING:
                return R.string.track_recorder_state_recording;
            case PAUSED:
                return R.string.track_recorder_state_paused;
            default:
                return R.string.track_recorder_state_stopped;
        }
    }
}
