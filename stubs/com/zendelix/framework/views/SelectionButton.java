/* Stand-in for the maker's view library (not served by any registry): a small working replacement. */
package com.zendelix.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/** A row: a start image, a title, a value at the end and a divider line along the bottom. */
public class SelectionButton extends LinearLayout
{
    private final ImageView startImage;
    private final TextView title;
    private final TextView value;
    private Drawable divider = new ColorDrawable(0x1F000000);

    public SelectionButton(Context context)
    {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        startImage = new ImageView(context);
        startImage.setVisibility(GONE);
        title = new TextView(context);
        value = new TextView(context);
        addView(startImage);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(value);
    }

    /** Paddings and a minimum height for a touchable row. */
    public void applyDefaultStyle()
    {
        int dp = Math.round(getResources().getDisplayMetrics().density);
        setMinimumHeight(48 * dp);
        setPadding(16 * dp, 8 * dp, 16 * dp, 8 * dp);
        startImage.setPadding(0, 0, 16 * dp, 0);
    }

    /** The size of the title and the value, in sp. */
    public void setTextSize(float size)
    {
        title.setTextSize(size);
        value.setTextSize(size);
    }

    public CharSequence getText()
    {
        return title.getText();
    }

    public void setText(CharSequence text)
    {
        title.setText(text);
    }

    public void setStartImage(@DrawableRes int drawableRes)
    {
        startImage.setImageResource(drawableRes);
        startImage.setVisibility(VISIBLE);
    }

    public void setValueText(String text)
    {
        value.setText(text);
    }

    /** The value and what screen readers say for it. */
    public void setValueText(String text, String textForAccessibility)
    {
        value.setText(text);
        value.setContentDescription(textForAccessibility);
    }

    public void setDividerColor(Drawable drawable)
    {
        divider = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        divider.setBounds(0, getHeight() - Math.max(1, Math.round(getResources().getDisplayMetrics().density)), getWidth(), getHeight());
        divider.draw(canvas);
    }
}
