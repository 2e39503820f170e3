package com.zendelix.showcase.framework;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import dialogs.BaseDialogFragment;

/**
 * The app's base fragment: it shows dialogs by tag in its own fragment manager and may handle the back press.
 */
public class BaseFragment extends Fragment
{
    /** What the activity offers its fragments. */
    public interface Host
    {
        boolean isDialogShown(String tag);

        void showDialogFragment(BaseDialogFragment dialog, String tag);

        ActionMode beginActionMode(ActionMode.Callback callback);

        @Nullable
        PageFragment getCurrentFragment();
    }

    /** Opens screens on top of the pages. */
    public interface NavigationDelegate
    {
        void open(PageFragment fragment, @Nullable List<Pair<View, String>> sharedElements);
    }

    /** Opens through the activity's {@link PageFragment.NavigationHost}. */
    public NavigationDelegate getNavigationDelegate()
    {
        return (fragment, sharedElements) ->
                ((PageFragment.NavigationHost) requireActivity()).openFragment(fragment, sharedElements);
    }

    public boolean hasDialog(String tag)
    {
        return isAdded() && getChildFragmentManager().findFragmentByTag(tag) != null;
    }

    /** Shows the dialog under the tag, unless the fragment is gone or its state is saved. */
    public void showDialog(DialogFragment dialog, String tag)
    {
        if (isAdded() && !getChildFragmentManager().isStateSaved()) {
            dialog.show(getChildFragmentManager(), tag);
        }
    }

    /** The owner to observe data with: the view's lifecycle once there is a view, else the fragment's. */
    public LifecycleOwner lifecycleOwner()
    {
        return getView() != null ? getViewLifecycleOwner() : this;
    }

    /** Shows the title (the string resource in the argument "module_title_id") and an up arrow that goes back. */
    public void setupToolbar(@Nullable Toolbar toolbar)
    {
        if (toolbar == null) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getInt("module_title_id") != 0) {
            toolbar.setTitle(arguments.getInt("module_title_id"));
        }
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
    }

    /** Registers the screen's root view: it takes the touches, so none reach the map below. */
    public void setRootView(@Nullable View rootView)
    {
        if (rootView != null) {
            rootView.setClickable(true);
        }
    }

    /** Whether the fragment's content covers the whole screen, map included. */
    public boolean isFullscreenContent()
    {
        return false;
    }

    /** True when the fragment consumed the back press. */
    public boolean handleBackPress()
    {
        return false;
    }
}
