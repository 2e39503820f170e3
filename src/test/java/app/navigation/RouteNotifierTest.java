/*
 * Drives RouteCourseManager with a fixed four-point route and simulated GPS fixes, then reads back
 * the notification it posts through the Robolectric NotificationManager shadow. Each fix lies on a
 * leg, just before the end or beside the route, and the test checks the distance title, the turn
 * text and the arrow icon's pixels. Further tests cover reaching the destination, clearing a
 * route, an application with navigation disabled, and a full run in which a tour's detail action
 * starts the track recorder in navigation mode and the notification actions resume or stop it.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.navigation.RouteCourseManager;
import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.geojson.GeoJson;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.showcase.MainActivity;
import com.zendelix.showcase.OAApplication;
import com.zendelix.showcase.trackrecorder.TrackRecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import app.actions.OoiAction;
import app.weather.ActionFragment;
import fragments.TrackRecorderFragment;
import testing.FlagContext;
import testing.StandInFile;
import trackrecorder.TrackRecorder;
import trackrecorder.TrackRecorderPreferences;

/** A route east, north (a left turn), then east again (a right turn). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteNotifierTest
{
    /**
     * The same four points as ROUTE, in the tour geometry JSON that the last test writes, so the
     * tour's route gives the same left turn at the same fix.
     */
    private static final String POINTS = "[{'latitude':47.0,'longitude':11.0},{'latitude':47.0,'longitude':11.01},"
            + "{'latitude':47.01,'longitude':11.01},{'latitude':47.01,'longitude':11.02}]";
    /**
     * The legs run east along latitude 47.0, north along longitude 11.01, then east along latitude
     * 47.01; each leg spans 0.01 degrees.
     */
    private static final GeoJson ROUTE = new GeoJson(Arrays.asList(new ApiLocation(47.0, 11.0),
            new ApiLocation(47.0, 11.01), new ApiLocation(47.01, 11.01), new ApiLocation(47.01, 11.02)));

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Obtained from the application; the tests feed it routes and locations and read its current
     * route back with getRoute.
     */
    private final RouteCourseManager manager = RouteCourseManager.getInstance(app);

    /** The app with navigation switched off. */
    public static class NoNavigationApp extends OAApplication
    {
        /**
         * Sets the navigation__enabled boolean to false in the application's resources; the third
         * test runs under this application through its Config.
         */
        @Override
        public Resources getResources()
        {
            return FlagContext.withFlag(super.getResources(), com.zendelix.navigation.R.bool.navigation__enabled, false);
        }
    }

    /**
     * A GPS fix carrying only a latitude and a longitude, with no accuracy, bearing or time set.
     */
    private static Location at(double latitude, double longitude)
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * The notification posted under id 10, or null while none is posted; the helpers below call
     * this afresh each time, so every check sees the latest update.
     */
    private Notification notification()
    {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10);
    }

    /**
     * String.valueOf turns a missing extra into the text null instead of failing, so an absent
     * text would not equal the empty string that the last-leg check expects.
     */
    private String text(String key)
    {
        return String.valueOf(notification().extras.getCharSequence(key));
    }

    /**
     * Null when the notification has no large icon; otherwise the icon is loaded as a drawable and
     * cast to a BitmapDrawable to reach its pixels.
     */
    private Bitmap largeIcon()
    {
        return notification().getLargeIcon() == null ? null :
                ((BitmapDrawable) notification().getLargeIcon().loadDrawable(app)).getBitmap();
    }

    /**
     * Counts log lines under the Analytics tag whose message is exactly the destination event, so
     * the tests can check it is logged once and not again when a route is only cleared.
     */
    private static long destinationEvents()
    {
        return ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.equals("event: destination_reached")).count();
    }

    @Test
    public void onRouteTheNextCrossingsSignOffRouteTheWayBack()
    {
        // Setting a route posts nothing; the first notification comes with the first location
        // update.
        manager.setRoute(ROUTE);
        assertNull(notification());

        // On the first leg, 0.005 degrees of longitude before the first crossing: at latitude 47
        // that is 0.005 × 111.3 km × cos 47°, about 380 m, shown as 379 m, and the route turns
        // from east to north there.
        manager.updateLocation(at(47.0, 11.005));
        assertEquals("379 m", text(Notification.EXTRA_TITLE));
        assertEquals("Turn left", text(Notification.EXTRA_TEXT));
        // the arrow points left: its tip is at the middle of the left edge
        assertEquals(0, largeIcon().getPixel(3, 4));

        // Halfway up the north leg, 0.005 degrees of latitude, about 556 m, before the crossing
        // where the route turns east again.
        manager.updateLocation(at(47.005, 11.01));
        assertEquals("556 m", text(Notification.EXTRA_TITLE));
        assertEquals("Turn right", text(Notification.EXTRA_TEXT));
        assertEquals(Color.BLACK, largeIcon().getPixel(3, 4));
        // The night qualifier only shows up in the icon on the next update, so the same fix is
        // sent again and the same arrow pixel must now be white instead of black.
        RuntimeEnvironment.setQualifiers("+night");
        manager.updateLocation(at(47.005, 11.01));
        assertEquals(Color.WHITE, largeIcon().getPixel(3, 4));

        // On the last leg no crossing lies ahead: the title is the distance to the route's end,
        // the text is empty and no arrow is attached.
        manager.updateLocation(at(47.01, 11.015));
        assertEquals("379 m", text(Notification.EXTRA_TITLE));
        assertEquals("", text(Notification.EXTRA_TEXT));
        assertNull(largeIcon());

        // 0.002 degrees of latitude north of the last leg, about 222 m off the route; this state
        // again carries a large icon.
        manager.updateLocation(at(47.012, 11.015));
        assertEquals("222 m", text(Notification.EXTRA_TITLE));
        assertEquals("Not on route", text(Notification.EXTRA_TEXT));
        assertNotNull(largeIcon());
    }

    @Test
    public void routeEndPostsReachedOrEndedWithProceedAndStop()
    {
        // Replacing one route with another also posts nothing.
        manager.setRoute(new GeoJson(ROUTE.getPoints().subList(0, 2)));
        manager.setRoute(ROUTE);
        assertNull(notification());

        // About 0.0001 degrees of longitude, under 10 m, before the last point: the manager drops
        // the route and posts the arrival notification.
        manager.updateLocation(at(47.01, 11.0199));
        assertNull(manager.getRoute());
        assertEquals("Destination reached", text(Notification.EXTRA_TITLE));
        assertEquals("Proceed recording or stop.", text(Notification.EXTRA_TEXT));
        // Each action's target intent is read from its PendingIntent through the shadow's saved
        // intent.
        Notification.Action[] actions = notification().actions;
        assertEquals("Proceed", actions[0].title);
        assertEquals("RETRIGGER_START", shadowOf(actions[0].actionIntent).getSavedIntent().getAction());
        assertEquals("Stop", actions[1].title);
        assertEquals("STOP", shadowOf(actions[1].actionIntent).getSavedIntent().getAction());
        assertEquals(1, destinationEvents());

        // Clearing an active route with null posts the ended notification but logs no second
        // destination event.
        manager.setRoute(ROUTE);
        manager.setRoute(null);
        assertEquals("Navigation ended", text(Notification.EXTRA_TITLE));
        assertEquals(1, destinationEvents());
    }

    @Test
    @Config(application = NoNavigationApp.class)
    public void nothingIsPostedWhileNavigationIsDisabled()
    {
        // The same fixes as above, including the arrival fix, still clear the route, but with the
        // flag off no notification is posted and no event is logged.
        manager.setRoute(ROUTE);
        manager.updateLocation(at(47.0, 11.005));
        manager.updateLocation(at(47.01, 11.0199));
        assertNull(manager.getRoute());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertEquals(0, destinationEvents());
    }

    @Test
    public void startNavigationFromATourRunsTheRecorderAlongItsRoute() throws Exception
    {
        // The written data holds a current user and a tour whose geometry is POINTS; fine location
        // permission is granted before the activity starts.
        StandInFile.write(app, "{'objects':[{'type':'user','id':'u1','title':'Anna'},"
                + "{'type':'tour','id':'t1','title':'Ridge','geometry':" + POINTS + "}],'currentUserId':'u1'}");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionFragment detail = ActionFragment.createDetail("t1", OoiType.TOUR);
        activity.openFragment(detail, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Starts navigation from the open tour detail; idling runs the fragment switch and service
        // start this triggers.
        OoiAction.START_NAVIGATION.perform(detail, detail.getObject(), null);
        shadowOf(Looper.getMainLooper()).idle();

        TrackRecorderFragment page = (TrackRecorderFragment) activity.getCurrentFragment();
        // Robolectric only records started services, so the recorded start intent is turned into a
        // created service by hand; every later intent is likewise handed to onStartCommand with a
        // rising start id.
        ServiceController<TrackRecorderService> service = Robolectric.buildService(TrackRecorderService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        TrackRecorderPreferences preferences = new TrackRecorderPreferences(app);
        assertEquals(TrackRecorder.Mode.NAVIGATION, preferences.getRecordingMode());
        assertEquals("Recording", ((TextView) page.requireView().findViewById(R.id.track_recorder_state)).getText().toString());

        // A fix delivered through the LocationManager shadow gives the same left-turn text as the
        // first test's first fix at this point.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(at(47.0, 11.005));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Turn left", text(Notification.EXTRA_TEXT));

        page.requireView().findViewById(R.id.track_recorder_pause).performClick();
        Intent pause = shadowOf(app).getNextStartedService();
        // The pause click only records a service intent, which is replayed here; afterwards the
        // page swaps the pause button for resume.
        service.get().onStartCommand(pause, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackRecorder.State.PAUSED, preferences.getRecorderState());
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.track_recorder_resume).getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.track_recorder_pause).getVisibility());

        // Stopping ends the recording, clears the route and leaves the ended notification.
        page.requireView().findViewById(R.id.track_recorder_stop).performClick();
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackRecorder.State.STOPPED, preferences.getRecorderState());
        assertNull(manager.getRoute());
        assertEquals("Navigation ended", text(Notification.EXTRA_TITLE));

        // The actions are read before either is sent, because sending Stop removes the
        // notification and notification() then returns null.
        Notification.Action[] actions = notification().actions;
        // Stop from the notification removes it; Proceed then puts the recorder back into
        // RECORDING.
        actions[1].actionIntent.send();
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 4);
        assertNull(notification());
        actions[0].actionIntent.send();
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 5);
        assertEquals(TrackRecorder.State.RECORDING, preferences.getRecorderState());
    }
}
