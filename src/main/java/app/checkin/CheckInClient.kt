package app.checkin

import android.content.Context

import com.zendelix.sdk.BaseRequest
import com.zendelix.sdk.api.ObjectMappers
import com.zendelix.sdk.api.server.StandInServer
import com.zendelix.sdk.objects.ApiLocation
import com.zendelix.sdk.objects.ooi.verbose.Challenge

import java.util.concurrent.Callable

/** Checks the signed-in user in at challenge points (POIs) near a location, on the challenge server. */
class CheckInClient private constructor(private val context: Context) {

    /**
     * Checks in at every point within [RADIUS_METRES] of the location of each challenge the user takes part in,
     * where the user has not checked in yet. The result is the (first) challenge checked in at; null when none.
     */
    fun checkIn(location: ApiLocation): BaseRequest<Challenge?> = BaseRequest(Callable {
        val server = StandInServer.get(context)
        val userId = server.currentUserId
        var affected: Challenge? = null
        for (challenge in server.objects.filterIsInstance<Challenge>().filter { userId in it.participants }) {
            val copy = ObjectMappers.copy(challenge)
            val done = copy.checkIns.getOrPut(userId) { mutableListOf() }
            val near = copy.checkInPoints.filter { pointId ->
                pointId !in done && server.find(pointId)?.point?.let { it.distanceTo(location) <= RADIUS_METRES } == true
            }
            if (near.isNotEmpty()) {
                done += near
                server.put(copy)
                affected = affected ?: copy
            }
        }
        affected
    })

    companion object FACTORY {
        private const val RADIUS_METRES = 100f

        fun getInstance(context: Context) = CheckInClient(context.applicationContext)
    }
}
