package com.zendelix.showcase.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;

/** The loading state of a screen's content, shown over it. */
public class LoadingStateView extends FrameLayout
{
    /** A _MESSAGE state shows as its plain state does, with the plain state's text. */
    public enum State
    {
        IDLE, IDLE_MESSAGE, BUSY, BUSY_MESSAGE, ERRONEOUS, ERRONEOUS_MESSAGE
    }

    private final View progress;
    private final View error;

    public LoadingStateView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.view_loading_state, this);
        progress = findViewById(R.id.loading_state_progress);
        error = findViewById(R.id.loading_state_error);
        setState(State.IDLE);
    }

    /** Shows the state: nothing when idle, a spinner when busy, the error and a reload button when erroneous. */
    public void setState(State state)
    {
        progress.setVisibility(state == State.BUSY || state == State.BUSY_MESSAGE ? VISIBLE : GONE);
        error.setVisibility(state == State.ERRONEOUS || state == State.ERRONEOUS_MESSAGE ? VISIBLE : GONE);
    }

    public void setOnReloadClickListener(OnClickListener listener)
    {
        findViewById(R.id.loading_state_reload).setOnClickListener(listener);
    }
}
