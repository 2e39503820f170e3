package com.zendelix.showcase.framework.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;

import com.zendelix.aniidrumetiei.R;

/**
 * The app's button: a coloured AppCompat button (style Widget.StandardButton); a layout's own attributes
 * still win.
 */
public class StandardButton extends AppCompatButton
{
    public StandardButton(Context context)
    {
        this(context, null);
    }

    public StandardButton(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public StandardButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        // The overlay makes buttonStyle resolve to Widget.StandardButton
        super(new ContextThemeWrapper(context, R.style.ThemeOverlay_StandardButton), attrs, defStyleAttr);
    }
}
