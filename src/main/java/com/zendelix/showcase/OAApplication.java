package com.zendelix.showcase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import app.data.CurrentUserStore;
import mb.DeveloperSettings;

public class OAApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        LowMemoryHandler.register(this);
    }

    /** Refreshes the signed-in session: the current user is read again (its membership from the app store). */
    public static void refreshSession(Activity activity)
    {
        CurrentUserStore.refresh(activity);
    }

    @Nullable
    public static DeveloperSettings getDeveloperSettings(Context context)
    {
        return new DeveloperSettings(context);
    }
}
