package com.zendelix.showcase.framework;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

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
