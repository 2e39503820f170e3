package com.zendelix.showcase;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.navigation.RouteCourseManager;

import app.data.CurrentUserStore;
import app.navigation.RouteNotifier;
import mb.DeveloperSettings;

public class OAApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        LowMemoryHandler.register(this);
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                getString(R.string.notification_channel_tracking_id), getString(R.string.notification_channel_tracking),
                NotificationManager.IMPORTANCE_LOW));
        // Route progress and its end are shown in a notification
        RouteCourseManager.getInstance(this).addListener(new RouteNotifier(this));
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
