package com.zendelix.showcase;

/** Events of the app as a whole, handed to the analytics. */
public final class AppEvents
{
    private AppEvents()
    {
    }

    public static void onDestinationReached()
    {
        LowMemoryHandler.trackEvent("destination_reached");
    }
}
