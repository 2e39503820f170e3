/*
 * The Builder keeps its settings in fields and writes them into a fresh argument Bundle only in
 * build(). onCreateDialog takes the base dialog and applies the outside-touch setting from the
 * arguments. onCreateView inflates the progress layout as the dialog's content and fills the bar
 * and message from the same arguments. Cancelable is set on the fragment itself and is never
 * stored in the arguments.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;

/**
 * A dialog with a progress bar and a message. Built with {@link #builder()}; its settings live in the arguments,
 * so a recreated dialog shows the same.
 */
public class ProgressDialogFragment extends BaseDialogFragment
{
    private static final String ARG_INDETERMINATE = "indeterminate";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";

    public static Builder builder()
    {
        return new Builder();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No default is passed here because build() always writes this key.
        dialog.setCanceledOnTouchOutside(requireArguments().getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE));
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The inflated view becomes the dialog's content, since onCreateDialog sets none.
        View view = inflater.inflate(R.layout.dialog_progress, container, false);
        Bundle arguments = requireArguments();
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        // Indeterminate animates without a value; false gives a determinate bar whose progress
        // nothing here sets.
        progressBar.setIndeterminate(arguments.getBoolean(ARG_INDETERMINATE));
        TextView messageView = view.findViewById(R.id.progress_message);
        String message = arguments.getString(ARG_MESSAGE);
        messageView.setText(message);
        // A null message hides the view so no empty line is left under the bar.
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
        return view;
    }

    public static class Builder
    {
        /**
         * Defaults: a determinate bar, no message, and cancelable both by back and by outside
         * touch.
         */
        private boolean indeterminate;
        @Nullable
        private String message;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder indeterminate(boolean indeterminate)
        {
            this.indeterminate = indeterminate;
            return this;
        }

        public Builder message(@Nullable String message)
        {
            this.message = message;
            return this;
        }

        public Builder cancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside)
        {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public ProgressDialogFragment build()
        {
            // A new Bundle is made on each call, so one builder can produce several fragments,
            // each with its own arguments.
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARG_INDETERMINATE, indeterminate);
            arguments.putString(ARG_MESSAGE, message);
            arguments.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setArguments(arguments);
            // The fragment keeps this across recreation itself.
            fragment.setCancelable(cancelable);
            return fragment;
        }
    }
}
