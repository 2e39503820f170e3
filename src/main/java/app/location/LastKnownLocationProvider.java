/*
 * Returns the most recent position the system has cached, without asking for a new fix. It never
 * waits and may return null.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/** The device's last known position. */
public final class LastKnownLocationProvider
{
    private LastKnownLocationProvider()
    {
    }

    /** The newest last known fix over all of the LocationManager's providers; null without location permission or fix. */
    @Nullable
    public static Location get(Context context)
    {
        // Either fine or coarse permission is enough. Only when both are missing does it return
        // null, before the LocationManager is touched.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            // Fixes are compared by their time alone, so a newer coarse fix wins over an older
            // precise one. On equal times, the fix found first stays.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
