/*
 * Turns route-tracking callbacks into one notification, posted under id 10 on the tracking
 * channel. A builder set up once in init carries a title, a tap intent opening "track_recorder"
 * and a pause action. Each onRouteCourseUpdated call changes that builder's title, text and large
 * icon, then posts it again. When a route goes from non-null to null, onRouteChanged posts a
 * separately built notification under the same id, which replaces the ongoing one with an ended
 * message and proceed and stop actions. Both callbacks return early while NavigationSupport
 * reports navigation as disabled.
 */
package app.navigation

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.zendelix.navigation.NavigationUtils
import com.zendelix.navigation.R
import com.zendelix.navigation.RouteCourse
import com.zendelix.navigation.RouteCourseManager
import com.zendelix.sdk.objects.geojson.GeoJson
import com.zendelix.sdk.objects.navigation.OutputChannel
import com.zendelix.showcase.AppEvents
import com.zendelix.showcase.AppIntents
import com.zendelix.showcase.trackrecorder.TrackRecorderService

import device.needsWhiteNotificationIcon

import formatting.OoiFormatter

import util.BitmapUtils

internal class RouteNotifier(applicationContext: Context) : RouteCourseManager.Listener {

    /**
     * The context is kept as given, so the destination-reached event in onRouteChanged fires only
     * when this is an Application instance.
     */
    private val context = applicationContext
    private val notificationManager = NotificationManagerCompat.from(applicationContext)
    /**
     * Built once and reused, so any field set by an earlier update stays until it is overwritten;
     * this is why every branch of onRouteCourseUpdated sets the large icon.
     */
    private val notificationBuilder: NotificationCompat.Builder
    private val distanceFormatter = OoiFormatter.create(applicationContext)

    init {
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification here shares one
        // pending-intent slot for the "track_recorder" intent.
        notificationBuilder = NotificationCompat.Builder(applicationContext, applicationContext.getString(R.string.notification_channel_tracking_id))
                .setSmallIcon(com.zendelix.aniidrumetiei.R.drawable.ic_notification_start) // must-have
                .setContentTitle(applicationContext.getString(R.string.notification_channel_tracking))
                .setContentIntent(PendingIntent.getActivity(applicationContext, 0, AppIntents.createIntent(applicationContext, "track_recorder"), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(TrackRecorderService.createNotificationAction(applicationContext, com.zendelix.aniidrumetiei.R.drawable.ic_notification_pause, applicationContext.getString(R.string.tourplanner_pause), TrackRecorderService.Command.PAUSE))
    }

    override fun onRouteChanged(oldRoute: GeoJson?, newRoute: GeoJson?, destinationReached: Boolean) {

        // This is checked again on every callback rather than cached, so a change in developer
        // settings applies from the next event.
        if (!NavigationSupport.isNavigationEnabled(context)) {
            return
        }

        // Only the transition from a route to no route is handled; starting a route or switching
        // between two routes posts nothing here.
        if (oldRoute != null && newRoute == null) {

            // The route changed from not-null to null, so navigation has ended.
            // Destination reached or route aborted.

            if (destinationReached && context is Application) {
                AppEvents.onDestinationReached()
            }

            // A fresh builder is used instead of notificationBuilder, so the end notification has
            // no pause action or large icon left over; reusing NOTIFICATION_ID replaces the
            // ongoing notification.
            notificationManager.notify(NOTIFICATION_ID,
                    NotificationCompat.Builder(context, context.getString(R.string.notification_channel_tracking_id))
                            .setSmallIcon(com.zendelix.aniidrumetiei.R.drawable.ic_notification_start) // must-have
                            .setContentTitle(if (destinationReached) context.getString(NavigationUtils.ENDED_DESTINATION_REACHED_NAVIGATION_HEAD_RES_ID) else context.getString(NavigationUtils.ENDED_NAVIGATION_HEAD_RES_ID))
                            .setContentText(context.getString(NavigationUtils.ENDED_NAVIGATION_TEXT_RES_ID))
                            .setContentIntent(PendingIntent.getActivity(context, 0, AppIntents.createIntent(context, "track_recorder"), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
                            .addAction(TrackRecorderService.createNotificationAction(context, com.zendelix.aniidrumetiei.R.drawable.ic_notification_start, context.getString(NavigationUtils.PROCEED_TEXT_RES_ID), TrackRecorderService.Command.RETRIGGER_START))
                            .addAction(TrackRecorderService.createNotificationAction(context, com.zendelix.aniidrumetiei.R.drawable.ic_notification_stop, context.getString(NavigationUtils.STOP_TEXT_RES_ID), TrackRecorderService.Command.STOP))
                            .build())
        }
    }

    override fun onRouteCourseUpdated(routeCourse: RouteCourse) {

        if (!NavigationSupport.isNavigationEnabled(context)) {
            return
        }

        // On the route, the title shows the distance to the next crossing; off the route, it shows
        // the distance back to the route.
        if (routeCourse.onRoute) {

            // If there is no crossing ahead, nextCrossing is null, so the sign stays null and the
            // text becomes an empty string.
            val nextCrossing = routeCourse.nextCrossing(OutputChannel.UI)
            val sign = nextCrossing?.crossing?.announcement?.sign
            // For example, a crossing 250 away gives a title of 250 formatted, while no crossing
            // falls back to routeCourse.remainingDistance.
            val distance = nextCrossing?.distance ?: routeCourse.remainingDistance

            notificationBuilder.setContentTitle(NavigationUtils.formatDistance(distanceFormatter, distance))
            notificationBuilder.setContentText(sign?.text ?: "")

            val icon = NavigationUtils.drawableForSign(sign)
            // A value of 0 means the sign has no drawable; the else branch then clears the icon so
            // an earlier turn arrow does not linger.
            if (icon != 0) {
                var iconBitmap = BitmapFactory.decodeResource(context.resources, icon)

                if (NavigationUtils.shouldFlipSign(sign)) {
                    // Flipping happens before tinting, so a mirrored sign is still tinted white on
                    // devices that need it.
                    iconBitmap = BitmapUtils.flip(iconBitmap)
                }

                if (needsWhiteNotificationIcon(context)) {
                    iconBitmap = BitmapUtils.tint(iconBitmap, ContextCompat.getColor(context, R.color.oa_white))
                }

                notificationBuilder.setLargeIcon(iconBitmap)
            } else {
                notificationBuilder.setLargeIcon(null)
            }
        } else {
            // Off route, the distance comes from the location match to the route, not from any
            // crossing.
            notificationBuilder.setContentTitle(NavigationUtils.formatDistance(distanceFormatter, routeCourse.locationMatch.distanceToRoute))
            notificationBuilder.setContentText(context.getString(com.zendelix.aniidrumetiei.R.string.nav_dashboard_notonroute))

            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, com.zendelix.aniidrumetiei.R.drawable.ic_clear_24dp))
        }

        // Posting under the same id replaces the previous update instead of stacking
        // notifications.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    companion object {
        /**
         * One id is shared by the ongoing and the ended notifications, so only one is ever visible
         * at a time.
         */
        private const val NOTIFICATION_ID: Int = 10
    }
}
