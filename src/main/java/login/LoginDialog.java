package login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.User;

import app.data.CurrentUserStore;
import dialogs.BaseDialogFragment;

/**
 * The sign-in screen. Stand-in for the maker's account sign-in: a user name that the stand-in server file holds
 * (a user's title or id) makes that user current; no password is asked or checked.
 */
public class LoginDialog extends BaseDialogFragment
{
    /** The tag the app shows this dialog under. */
    public static final String TAG = "tag_login_screen_dialog";

    public static LoginDialog newInstance()
    {
        return new LoginDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        EditText nameView = view.findViewById(R.id.login_name);
        TextView errorView = view.findViewById(R.id.login_error);
        view.findViewById(R.id.login_button).setOnClickListener(v -> signIn(nameView.getText().toString().trim(), errorView));
        return view;
    }

    private void signIn(String name, TextView errorView)
    {
        if (name.isEmpty()) {
            showError(errorView, getString(R.string.login__name_missing));
            return;
        }
        Context context = requireContext().getApplicationContext();
        User user = findUser(context, name);
        if (user == null) {
            showError(errorView, getString(R.string.login__unknown_user, name));
            return;
        }
        StandInServer.get(context).setCurrentUserId(user.getId());
        CurrentUserStore.refresh(context);
        dismiss();
    }

    static void showError(TextView errorView, String error)
    {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    /** The user of the stand-in server whose title or id is this name, or null. */
    @Nullable
    static User findUser(Context context, String name)
    {
        for (OoiDetailed object : StandInServer.get(context).getObjects()) {
            if (object instanceof User && (name.equals(object.getTitle()) || name.equals(object.getId()))) {
                return (User) object;
            }
        }
        return null;
    }
}
