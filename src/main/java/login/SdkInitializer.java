package login;

import android.content.Context;

import com.zendelix.sdk.api.server.StandInServer;

import app.data.CurrentUserStore;

/**
 * Prepares the SDK stand-in: loads the stand-in server file and publishes its current user. Blocking; the
 * activity runs it off the main thread.
 */
public final class SdkInitializer
{
    private SdkInitializer()
    {
    }

    public static void initialize(Context context)
    {
        StandInServer.get(context);
        CurrentUserStore.refresh(context);
    }
}
