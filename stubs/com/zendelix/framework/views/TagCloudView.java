/* Stand-in for the maker's view library (not served by any registry): a small working replacement. */
package com.zendelix.framework.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/** Tags in rows that wrap: at most maxLines rows, rowPadding pixels between rows and columnPadding between tags. */
public class TagCloudView extends FlexboxLayout
{
    private int rowPadding;
    private int columnPadding;

    public TagCloudView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
        setShowDivider(SHOW_DIVIDER_MIDDLE);
    }

    public int getMaxLines()
    {
        return getMaxLine();
    }

    public void setMaxLines(int maxLines)
    {
        setMaxLine(maxLines);
    }

    public int getRowPadding()
    {
        return rowPadding;
    }

    public void setRowPadding(int rowPadding)
    {
        this.rowPadding = rowPadding;
        setDividerDrawableHorizontal(gap(0, rowPadding));
    }

    public int getColumnPadding()
    {
        return columnPadding;
    }

    public void setColumnPadding(int columnPadding)
    {
        this.columnPadding = columnPadding;
        setDividerDrawableVertical(gap(columnPadding, 0));
    }

    /** Tags keep their width: those beyond the last row run off its end. */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params)
    {
        LayoutParams tagParams = (LayoutParams) super.generateLayoutParams(params);
        tagParams.setFlexShrink(0);
        return tagParams;
    }

    /** An empty divider of this size. */
    private static GradientDrawable gap(int width, int height)
    {
        GradientDrawable gap = new GradientDrawable();
        gap.setSize(width, height);
        return gap;
    }
}
