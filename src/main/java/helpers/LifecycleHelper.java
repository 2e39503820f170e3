package helpers;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Whether an activity or fragment may still be worked with: alive, and its state not yet saved (so fragment
 * transactions may still be committed).
 */
public final class LifecycleHelper
{
    private LifecycleHelper()
    {
    }

    public static boolean isActivityValid(@Nullable Activity activity)
    {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return !(activity instanceof FragmentActivity) ||
                !((FragmentActivity) activity).getSupportFragmentManager().isStateSaved();
    }

    public static boolean isFragmentValid(@Nullable Fragment fragment)
    {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached() &&
                isActivityValid(fragment.getActivity());
    }
}
