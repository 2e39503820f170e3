package splash;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zendelix.aniidrumetiei.R;

import dialogs.BaseDialogFragment;
import dialogs.DialogBroadcastReceiver;

/**
 * The launch splash: a full-screen dialog with the app name. It ends after {@link #DURATION_MILLIS} on screen, on a
 * tap or on back, and then sends {@code DialogBroadcastReceiver.send(context, SplashDialog.class)}.
 */
public class SplashDialog extends BaseDialogFragment
{
    private static final long DURATION_MILLIS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endRunnable = this::end;
    private boolean ended;

    public static SplashDialog newInstance()
    {
        return new SplashDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_splash, container, false);
        view.setOnClickListener(v -> end());
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Window window = requireDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.customer_colors__app_bar)));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Counted while on screen only, so the end is not sent while the activity cannot receive it.
        handler.postDelayed(endRunnable, DURATION_MILLIS);
    }

    @Override
    public void onPause()
    {
        handler.removeCallbacks(endRunnable);
        super.onPause();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog)
    {
        super.onCancel(dialog);
        if (!ended) {
            ended = true;
            DialogBroadcastReceiver.send(requireContext(), SplashDialog.class);
        }
    }

    private void end()
    {
        if (ended || !isAdded()) {
            return;
        }
        ended = true;
        handler.removeCallbacks(endRunnable);
        Context context = requireContext().getApplicationContext();
        // Removed before the broadcast is delivered: both go through the main looper in this order.
        dismissAllowingStateLoss();
        DialogBroadcastReceiver.send(context, SplashDialog.class);
    }
}
