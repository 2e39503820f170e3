package com.zendelix.showcase.framework.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.zendelix.aniidrumetiei.R;

/** Looks like a date field but only shows its label; what a tap does is the caller's. */
public class ViewFakeDatePicker extends AppCompatTextView
{
    public ViewFakeDatePicker(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundResource(R.drawable.fake_date_field);
    }
}
