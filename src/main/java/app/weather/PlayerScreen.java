package app.weather;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;

import compat.ColorResolver;
import dimensions.DimensionExtensionsKt;

/**
 * A screen around the renderer of a 3D flight or video (not rebuilt: a plain stand-in surface) and its own play
 * state, which is kept across recreation.
 */
public abstract class PlayerScreen extends RowsScreen
{
    private static final String STATE_PLAYING = "playing";

    private boolean playing;

    /** Whether the player starts playing when opened. */
    protected boolean startsPlaying()
    {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        playing = savedInstanceState != null ? savedInstanceState.getBoolean(STATE_PLAYING) : startsPlaying();
        View surface = new View(requireContext());
        surface.setBackgroundColor(ColorResolver.getColor(requireContext(), R.color.oa_gray_27));
        rows.addView(surface, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionExtensionsKt.dpToPx(requireContext(), 200f)));
        addRow(rows, getString(playing ? R.string.video_pause : R.string.video_play), v -> {
            playing = !playing;
            ((TextView) v).setText(playing ? R.string.video_pause : R.string.video_play);
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PLAYING, playing);
    }
}
