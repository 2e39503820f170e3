package com.zendelix.showcase;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zendelix.showcase.framework.PageFragment;

/**
 * Stand-in for the app's analytics service (no analytics backend is part of this build): every event is written to
 * the log under the tag "Analytics". It also frees the image memory cache when the system runs low on memory (once
 * {@link #register registered} with the application) or when asked to.
 */
public final class LowMemoryHandler implements ComponentCallbacks2
{
    private static final String TAG = "Analytics";

    /** Where a tracked upsell was shown or clicked. */
    public enum Source
    {
        MENU
    }

    /** Screens tracked by name. */
    public enum Screen
    {
        SETTINGS
    }

    @Nullable
    private static volatile Context applicationContext;
    /** The screen last tracked, so a screen is tracked once per visit. */
    @Nullable
    private static String lastScreen;

    private LowMemoryHandler()
    {
    }

    /** Listens to the application's memory warnings; {@link #releaseMemory()} works from then on. */
    public static void register(Application application)
    {
        applicationContext = application;
        application.registerComponentCallbacks(new LowMemoryHandler());
    }

    /** Frees the image memory cache. */
    public static void releaseMemory()
    {
        Context context = applicationContext;
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }

    public static void trackImpression(Source source)
    {
        Log.i(TAG, "impression: " + source);
    }

    public static void trackClick(Source source)
    {
        Log.i(TAG, "click: " + source);
    }

    /** The upgrade to a (higher) Pro membership was clicked on the screen. */
    public static void onUpgradeClicked(Screen screen)
    {
        Log.i(TAG, "upgrade click: " + screen);
    }

    public static void trackShopVisit(String categoryTitle, String shopUrl)
    {
        trackEvent("shop_visit " + categoryTitle + " " + shopUrl);
    }

    public static void trackChallengeLeave(String challengeId, String title)
    {
        trackEvent("challenge_leave " + challengeId + " " + title);
    }

    public static void trackSignup(String challengeId, String title)
    {
        trackEvent("challenge_signup " + challengeId + " " + title);
    }

    /** Premium content was shown locked: the user has no offline capability. */
    public static void trackLockedContent(String type, @Nullable String categoryId, String id, String title)
    {
        trackEvent("locked_content " + type + " " + categoryId + " " + id + " " + title);
    }

    /** Premium content was opened with access. */
    public static void trackPremiumAccess(String type, @Nullable String categoryId, String id, String title)
    {
        trackEvent("premium_access " + type + " " + categoryId + " " + id + " " + title);
    }

    public static void trackEvent(String name)
    {
        Log.i(TAG, "event: " + name);
    }

    /**
     * Tracks the screen shown: the named screen, else the page's class; nothing when neither is given or the same
     * screen was tracked last.
     */
    public static synchronized void trackScreen(@Nullable Screen screen, @Nullable PageFragment fragment)
    {
        String name = screen != null ? screen.name() : fragment != null ? fragment.getClass().getSimpleName() : null;
        if (name == null || name.equals(lastScreen)) {
            return;
        }
        lastScreen = name;
        Log.i(TAG, "screen: " + name);
    }

    @Override
    public void onTrimMemory(int level)
    {
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            releaseMemory();
        }
    }

    @Override
    public void onLowMemory()
    {
        releaseMemory();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
    }
}
