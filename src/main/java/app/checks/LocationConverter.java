package app.checks;

import android.location.Location;

import com.zendelix.sdk.objects.ApiLocation;

/** Converts Android locations to SDK points. */
public final class LocationConverter
{
    private LocationConverter()
    {
    }

    /**
     * The location's latitude and longitude as an SDK point. ApiLocation has no way yet to take an
     * altitude, so the Location's altitude is not carried over.
     */
    public static ApiLocation fromLocation(Location location)
    {
        return new ApiLocation(location.getLatitude(), location.getLongitude());
    }
}
