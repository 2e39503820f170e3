/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects;

import android.location.Location;

/** A point on earth, with an optional altitude in metres. */
public class ApiLocation
{
    private double latitude;
    private double longitude;
    private Double altitude;

    public ApiLocation()
    {
    }

    public ApiLocation(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public boolean hasAltitude()
    {
        return altitude != null;
    }

    public double getAltitude()
    {
        return altitude == null ? 0 : altitude;
    }

    public boolean isValid()
    {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180 && (latitude != 0 || longitude != 0);
    }

    /** The distance in metres. */
    public float distanceTo(ApiLocation other)
    {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, result);
        return result[0];
    }
}
