package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.showcase.settings.DialogPreferences;

import dialogs.BaseDialogFragment;

/**
 * A popup shown once at startup with the text configured in {@code R.string.startup_popup__text} (empty: no
 * popup).
 */
public class StartupPopupFragment extends BaseDialogFragment
{
    private static final String DIALOG_KEY = "startup_popup";

    public static StartupPopupFragment newInstance()
    {
        return new StartupPopupFragment();
    }

    /** True while a popup text is configured and the popup was never displayed. */
    public static boolean shouldShow(Context context)
    {
        return !context.getString(R.string.startup_popup__text).isEmpty()
                && new DialogPreferences(context).shouldShow(DIALOG_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_startup_popup, container, false);
        ((TextView) view.findViewById(R.id.startup_popup_text)).setText(R.string.startup_popup__text);
        view.findViewById(R.id.startup_popup_ok).setOnClickListener(v -> dismiss());
        new DialogPreferences(requireContext()).markShown(DIALOG_KEY);
        return view;
    }
}
