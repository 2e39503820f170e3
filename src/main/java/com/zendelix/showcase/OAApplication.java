package com.zendelix.showcase;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import mb.DeveloperSettings;

public class OAApplication extends Application
{
    @Nullable
    public static DeveloperSettings getDeveloperSettings(Context context)
    {
        return new DeveloperSettings(context);
    }
}
