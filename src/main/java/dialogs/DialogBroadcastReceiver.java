package dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the local broadcast a dialog sends when it ends. Register it with {@link #filterFor(Class)} for the
 * dialog class; the dialog calls {@link #send(Context, Class)}.
 */
public abstract class DialogBroadcastReceiver extends BroadcastReceiver
{
    private static final String ACTION_PREFIX = "dialogs.action.DIALOG_ENDED:";

    /** Called on the main thread when the dialog has ended. */
    public abstract void onDialogEvent();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        onDialogEvent();
    }

    /** The filter that matches the end of dialogs of this class. */
    public static IntentFilter filterFor(Class<?> dialogClass)
    {
        return new IntentFilter(actionFor(dialogClass));
    }

    /** Tells the receivers registered for this dialog class that the dialog has ended. */
    public static void send(Context context, Class<?> dialogClass)
    {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(actionFor(dialogClass)));
    }

    private static String actionFor(Class<?> dialogClass)
    {
        return ACTION_PREFIX + dialogClass.getName();
    }
}
