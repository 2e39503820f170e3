package login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.verbose.User;

import java.util.UUID;

import app.data.CurrentUserStore;
import dialogs.BaseDialogFragment;
import dialogs.DialogBroadcastReceiver;

/**
 * The sign-up screen. Stand-in for the maker's account registration: a new user name is added to the stand-in
 * server file as a user and made current; no password is asked. Whenever the dialog ends it sends
 * {@code DialogBroadcastReceiver.send(context, RegistrationDialog.class)}.
 * <p>
 * {@code force}: the app asks on launch; the dialog cannot be cancelled by back or an outside touch, and "Not now"
 * records the decline in {@link RegistrationState}, so launch does not ask again. {@code offerLogin}: a
 * "Log in instead" button replaces the dialog with the {@link LoginDialog}.
 */
public class RegistrationDialog extends BaseDialogFragment
{
    private static final String ARG_FORCE = "force";
    private static final String ARG_OFFER_LOGIN = "offer_login";

    public static RegistrationDialog newInstance(boolean force, boolean offerLogin)
    {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_FORCE, force);
        arguments.putBoolean(ARG_OFFER_LOGIN, offerLogin);
        RegistrationDialog dialog = new RegistrationDialog();
        dialog.setArguments(arguments);
        dialog.setCancelable(!force);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_registration, container, false);
        EditText nameView = view.findViewById(R.id.registration_name);
        TextView errorView = view.findViewById(R.id.registration_error);
        view.findViewById(R.id.registration_button).setOnClickListener(v -> register(nameView.getText().toString().trim(), errorView));
        view.findViewById(R.id.registration_not_now).setOnClickListener(v -> onNotNow());
        View loginButton = view.findViewById(R.id.registration_login);
        loginButton.setVisibility(requireArguments().getBoolean(ARG_OFFER_LOGIN) ? View.VISIBLE : View.GONE);
        loginButton.setOnClickListener(v -> onLoginInstead());
        return view;
    }

    private void register(String name, TextView errorView)
    {
        if (name.isEmpty()) {
            LoginDialog.showError(errorView, getString(R.string.login__name_missing));
            return;
        }
        Context context = requireContext().getApplicationContext();
        // Sign-in goes by name, so a name names one user only.
        if (LoginDialog.findUser(context, name) != null) {
            LoginDialog.showError(errorView, getString(R.string.registration__name_taken, name));
            return;
        }
        ObjectNode node = ObjectMappers.getSharedMapper().createObjectNode()
                .put("type", "user")
                .put("id", UUID.randomUUID().toString())
                .put("title", name);
        User user = ObjectMappers.getSharedMapper().convertValue(node, User.class);
        StandInServer server = StandInServer.get(context);
        server.put(user);
        server.setCurrentUserId(user.getId());
        CurrentUserStore.refresh(context);
        new RegistrationState(context).markCompleted();
        end();
    }

    private void onNotNow()
    {
        if (requireArguments().getBoolean(ARG_FORCE)) {
            new RegistrationState(requireContext()).markCompleted();
        }
        end();
    }

    private void onLoginInstead()
    {
        // Shown before this dialog's end is sent, so receivers already see the login dialog.
        LoginDialog.newInstance().show(getParentFragmentManager(), LoginDialog.TAG);
        end();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog)
    {
        super.onCancel(dialog);
        DialogBroadcastReceiver.send(requireContext(), RegistrationDialog.class);
    }

    private void end()
    {
        Context context = requireContext().getApplicationContext();
        // Removed before the broadcast is delivered: both go through the main looper in this order.
        dismissAllowingStateLoss();
        DialogBroadcastReceiver.send(context, RegistrationDialog.class);
    }
}
