/*
 * Creates a dialog fragment that shows a fixed error message with a single button.
 */
package app.errors;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zendelix.aniidrumetiei.R;

import dialogs.BaseDialogFragment;

/** The dialog that tells the user an action failed. */
public final class ErrorDialogFactory
{
    private ErrorDialogFactory()
    {
    }

    public static BaseDialogFragment create()
    {
        return new ErrorDialog();
    }

    /**
     * Public and static, so the fragment framework can recreate it after a configuration change
     * through its no-argument constructor.
     */
    public static class ErrorDialog extends BaseDialogFragment
    {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
        {
            // The OK button has no listener, so tapping it only dismisses the dialog.
            return new AlertDialog.Builder(requireContext()).setMessage(R.string.error_message)
                    .setPositiveButton(R.string.ok, null).create();
        }
    }
}
