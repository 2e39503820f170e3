/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;

/**
 * The app's entry to the real Glide (4.16), in place of the class Glide's annotation processor would generate.
 * Without that processor Glide cannot be told to build {@link GlideRequests} itself, so this builds one
 * GlideRequests per Glide instance for the application context, as {@code Glide.with(applicationContext)} does:
 * its lifecycle is always started, so loads are not paused or cancelled with an activity.
 */
public final class OAGlide
{
    private static Glide glide;
    private static GlideRequests requests;

    private OAGlide()
    {
    }

    public static synchronized GlideRequests with(Context context)
    {
        Glide current = Glide.get(context);
        if (requests == null || glide != current) {
            glide = current;
            requests = new GlideRequests(current, new StartedLifecycle(), Collections::emptySet, context.getApplicationContext());
        }
        return requests;
    }

    /** The application's lifecycle: started from the first listener on, never stopped. */
    private static class StartedLifecycle implements Lifecycle
    {
        @Override
        public void addListener(LifecycleListener listener)
        {
            listener.onStart();
        }

        @Override
        public void removeListener(LifecycleListener listener)
        {
        }
    }
}
