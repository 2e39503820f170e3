/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import com.zendelix.sdk.api.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Content-reach analytics: tracked aspects wait in a queue until {@link #flush()} sends them to the stand-in
 * server (its "contentReach" list).
 */
public class ContentReachRepository implements Repository
{
    /** How the app was reached. */
    public enum InternalAspect
    {
        APP_INSTALLED,
        APP_UPDATED,
        APP_STARTED
    }

    private final StandInServer server;
    private final List<InternalAspect> pending = new ArrayList<>();

    ContentReachRepository(StandInServer server)
    {
        this.server = server;
    }

    public synchronized void track(InternalAspect aspect)
    {
        pending.add(aspect);
    }

    /** Sends the queued aspects, oldest first; nothing when none are queued. */
    public void flush()
    {
        List<String> sent = new ArrayList<>();
        synchronized (this) {
            for (InternalAspect aspect : pending) {
                sent.add(aspect.name());
            }
            pending.clear();
        }
        if (!sent.isEmpty()) {
            server.addContentReach(sent);
        }
    }
}
