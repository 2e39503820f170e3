/*
 * Turns the visible top-level items of its own MenuBuilder into a vertical stack of clickable text
 * rows. The constructor creates the menu with an onItemsChanged override and inflates the optional
 * menu resource. Any items change and any invalidate() call clear all rows and build them again
 * through rebuildRows, which the rebuilding flag guards against re-entry. A tap on a row asks the
 * listener first and checks that item only when the listener returns true; the checked item is
 * then drawn bold and activated.
 */
package com.zendelix.showcase.framework.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.navigation.NavigationView;
import com.zendelix.aniidrumetiei.R;

/**
 * Shows the visible items of its own menu as a vertical list of rows, like a navigation view. The menu
 * comes from the attribute {@code app:menu} or is inflated into {@link #getMenu()}; the rows follow every
 * change of the menu and every {@link #invalidate()}.
 */
@SuppressLint("RestrictedApi")
public class MenuLayout extends LinearLayout
{
    /**
     * Owned by this view; its onItemsChanged override keeps the rows in step with added, removed
     * or changed items.
     */
    private final MenuBuilder menu;
    @Nullable
    private NavigationView.OnNavigationItemSelectedListener listener;
    /**
     * True only while rebuildRows runs, so a nested invalidate or menu change triggered by adding
     * rows returns at once instead of recursing.
     */
    private boolean rebuilding;

    public MenuLayout(Context context)
    {
        this(context, null);
    }

    public MenuLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new MenuBuilder(context)
        {
            @Override
            public void onItemsChanged(boolean structureChanged)
            {
                super.onItemsChanged(structureChanged);
                rebuildRows();
            }
        };
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MenuLayout);
        // 0 when the attribute is absent; then no menu is inflated and the layout starts with no
        // rows.
        int menuRes = attributes.getResourceId(R.styleable.MenuLayout_menu, 0);
        attributes.recycle();
        if (menuRes != 0) {
            new SupportMenuInflater(context).inflate(menuRes, menu);
        }
        // Builds the rows from the finished menu; with no menu resource this leaves the layout
        // empty.
        rebuildRows();
    }

    @NonNull
    public Menu getMenu()
    {
        return menu;
    }

    /** Told when the user selects a row. */
    public void setOnNavigationItemSelectedListener(@Nullable NavigationView.OnNavigationItemSelectedListener listener)
    {
        this.listener = listener;
    }

    /** Checks the item with the id and unchecks the others; the listener is not told. */
    public void setSelectedItemId(int itemId)
    {
        // An id not in the menu leaves every item's checked state as it was, instead of unchecking
        // them all.
        if (menu.findItem(itemId) == null) {
            return;
        }
        // Only top-level items are walked, so an item inside a submenu is neither checked nor
        // unchecked here.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setChecked(item.getItemId() == itemId);
        }
    }

    @Override
    public void invalidate()
    {
        super.invalidate();
        rebuildRows();
    }

    private void rebuildRows()
    {
        // The menu is null while the constructor runs; adding rows may invalidate this view again
        if (menu == null || rebuilding) {
            return;
        }
        rebuilding = true;
        // Every rebuild starts from scratch, so rows never keep stale titles, icons or checked
        // states; hidden items get no row at all.
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                addView(createRow(item), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        rebuilding = false;
    }

    private TextView createRow(MenuItem item)
    {
        TextView row = new AppCompatTextView(getContext());
        int padding = dpToPx(16);
        row.setPadding(padding, 0, padding, 0);
        row.setMinHeight(dpToPx(48));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setText(item.getTitle());
        // The checked item stands out twice: in bold text, and in the activated state that a
        // background selector can use.
        row.setTypeface(null, item.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
        row.setActivated(item.isChecked());
        row.setEnabled(item.isEnabled());
        TypedValue background = new TypedValue();
        // When the theme does not resolve selectableItemBackground, the row gets no background
        // from this step.
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            row.setBackgroundResource(background.resourceId);
        }
        row.setOnClickListener(v -> onRowClick(item));
        return row;
    }

    private void onRowClick(MenuItem item)
    {
        // The item becomes checked only when a listener exists and returns true; with no listener
        // a tap changes nothing.
        if (listener != null && listener.onNavigationItemSelected(item)) {
            setSelectedItemId(item.getItemId());
        }
    }

    private int dpToPx(int dp)
    {
        // Rounded to whole pixels: 16 dp at density 2.0 gives 32 px, and at density 1.5 gives 24
        // px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
