/*
 * Shows an OK/Cancel alert: OK asks the activity to close the app, and Cancel only dismisses.
 */
package routeplanner;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.showcase.framework.PageFragment;

import dialogs.BaseDialogFragment;

/**
 * Asks before the app closes from the route planner page; OK closes it through the activity.
 */
public class RoutePlannerExitDialog extends BaseDialogFragment
{
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // Built in onCreateDialog, so the fragment manager can rebuild the dialog from the
        // fragment after recreation.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.route_planner__exit_dialog_title)
                .setMessage(R.string.route_planner__exit_dialog_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The activity is checked when OK is pressed; if it is not a NavigationHost,
                    // OK only dismisses.
                    if (getActivity() instanceof PageFragment.NavigationHost) {
                        ((PageFragment.NavigationHost) getActivity()).closeApp();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
