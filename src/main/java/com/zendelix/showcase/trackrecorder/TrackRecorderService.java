/*
 * onStartCommand maps the intent's action to a Command. RETRIGGER_START may set a route on the
 * shared RouteCourseManager, goes to the foreground and subscribes to GPS. PAUSE and STOP
 * unsubscribe, and STOP also clears the route and notice and ends the service. Each fix goes to
 * the manager while it has a route. After every change, write stores state and mode together, and
 * the mode is derived from whether the manager holds a route once any route has been set.
 */
package com.zendelix.showcase.trackrecorder;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.navigation.RouteCourseManager;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.geojson.GeoJson;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.Tour;
import com.zendelix.sdk.objects.ooi.verbose.Track;
import com.zendelix.showcase.AppIntents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import trackrecorder.TrackRecorder;
import trackrecorder.TrackRecorderPreferences;

/**
 * The track recorder: while recording it takes the GPS provider's locations; in navigation mode each goes to the
 * {@link RouteCourseManager}, whose listeners report the progress. Commands arrive as the intent's action; state and
 * mode are written to {@link TrackRecorderPreferences}.
 */
public class TrackRecorderService extends Service implements LocationListener
{
    /** The id RouteNotifier posts under, so that its notices replace the service's own. */
    private static final int NOTIFICATION_ID = 10;

    /**
     * The constant names serve as intent actions; onStartCommand turns the action back with
     * valueOf.
     */
    public enum Command
    {
        PAUSE,
        STOP,
        /**
         * Starts (again) recording; with the route screen's arguments ("ooi_id", "route_mode" NAVIGATION, "reverse")
         * navigating along the object's route.
         */
        RETRIGGER_START
    }

    public static Intent createIntent(Context context, Command command)
    {
        return new Intent(context, TrackRecorderService.class).setAction(command.name());
    }

    public static NotificationCompat.Action createNotificationAction(Context context, @DrawableRes int icon, String title,
                                                                     Command command)
    {
        // The ordinal as request code gives each command its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes an existing one.
        return new NotificationCompat.Action(icon, title, PendingIntent.getService(context, command.ordinal(),
                createIntent(context, command), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        RouteCourseManager routeCourseManager = RouteCourseManager.getInstance(this);
        LocationManager locationManager = getSystemService(LocationManager.class);
        // valueOf throws for an action that is not a Command name.
        switch (Command.valueOf(intent.getAction())) {
            case RETRIGGER_START:
                String ooiId = intent.getStringExtra("ooi_id");
                // Without navigation arguments the manager's current route is left as it is. A
                // restart after a pause therefore keeps navigating.
                if (ooiId != null && "NAVIGATION".equals(intent.getStringExtra("route_mode"))) {
                    // route returns null for an object with fewer than two points, which clears
                    // any route and leads to RECORDING mode below.
                    routeCourseManager.setRoute(route(ooiId, intent.getBooleanExtra("reverse", false)));
                }
                startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, getString(R.string.notification_channel_tracking_id))
                        .setSmallIcon(R.drawable.ic_notification_start)
                        .setContentTitle(getString(R.string.notification_channel_tracking))
                        .setContentIntent(PendingIntent.getActivity(this, 0, AppIntents.createIntent(this, "track_recorder"),
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .build());
                // Without the location permission nothing is recorded
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // This asks for GPS fixes at most about once a second, with no minimum
                    // distance. Repeating the call with the same listener replaces the earlier
                    // request.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
                }
                // The mode is read after setRoute, so it reflects the route chosen above.
                write(TrackRecorder.State.RECORDING, routeCourseManager.getRoute() != null ?
                        TrackRecorder.Mode.NAVIGATION : TrackRecorder.Mode.RECORDING);
                break;
            case PAUSE:
                locationManager.removeUpdates(this);
                // The stored mode is kept, so resuming can report the same mode.
                write(TrackRecorder.State.PAUSED, new TrackRecorderPreferences(this).getRecordingMode());
                break;
            case STOP:
                locationManager.removeUpdates(this);
                // The recorder's notice goes (an ended one too); RouteNotifier's "navigation ended", when a route was
                // followed, is posted after it and stays
                stopForeground(STOP_FOREGROUND_REMOVE);
                getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
                // Clearing the route makes the next start a plain recording unless navigation
                // arguments come again.
                routeCourseManager.setRoute(null);
                write(TrackRecorder.State.STOPPED, TrackRecorder.Mode.RECORDING);
                stopSelf();
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(@NonNull Location location)
    {
        RouteCourseManager routeCourseManager = RouteCourseManager.getInstance(this);
        if (routeCourseManager.getRoute() != null) {
            routeCourseManager.updateLocation(location);
            // updateLocation can clear the route, so the route is checked again after it.
            if (routeCourseManager.getRoute() == null) {
                // The destination was reached: recording goes on without the route
                write(TrackRecorder.State.RECORDING, TrackRecorder.Mode.RECORDING);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // This also covers the service ending without STOP.
        getSystemService(LocationManager.class).removeUpdates(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /** The object's route (reversed if asked); null when it has fewer than two points. */
    @Nullable
    private GeoJson route(String ooiId, boolean reverse)
    {
        OoiDetailed object = StandInServer.get(this).find(ooiId);
        // An object that is neither Tour nor Track, or not found (instanceof is false for null),
        // gives an empty list. The copy lets the reverse below leave the object's geometry
        // untouched.
        List<ApiLocation> points = new ArrayList<>(object instanceof Tour ? ((Tour) object).getGeometry() :
                object instanceof Track ? ((Track) object).getGeometry() : Collections.emptyList());
        if (reverse) {
            Collections.reverse(points);
        }
        return points.size() > 1 ? new GeoJson(points) : null;
    }

    private void write(TrackRecorder.State state, TrackRecorder.Mode mode)
    {
        // Both keys go in one edit, so state and mode are applied together. apply writes in the
        // background.
        getSharedPreferences(TrackRecorderPreferences.PREFERENCES, MODE_PRIVATE).edit()
                .putString(TrackRecorderPreferences.KEY_STATE, state.name())
                .putString(TrackRecorderPreferences.KEY_MODE, mode.name())
                .apply();
    }
}
