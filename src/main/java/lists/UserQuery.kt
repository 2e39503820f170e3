package lists

import com.zendelix.sdk.api.sync.query.RepositoryQuery
import com.zendelix.sdk.objects.ooi.verbose.Challenge
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.SocialGroup
import com.zendelix.sdk.objects.ooi.verbose.TeamActivity
import com.zendelix.sdk.objects.ooi.verbose.User
import com.zendelix.sdk.objects.ooi.snippet.OoiType

/** The community lists' queries: the objects of a type by the signed-in user's (or [userId]'s) part in them. */
class UserQuery(type: OoiType, private val part: Part, private val userId: String? = null) : RepositoryQuery(type) {

    enum class Part {
        /** All of them, to join. */
        ANY,

        /** Written by the user. */
        OWN,

        /** The user is a member or admin (participant or organizer). */
        MEMBER,

        /** Challenges [userId] checked in at every point of. */
        COMPLETED,
    }

    override fun accepts(`object`: OoiDetailed, user: User): Boolean = when (part) {
        Part.ANY -> true
        Part.OWN -> super.accepts(`object`, user)
        Part.MEMBER -> ((`object` as? SocialGroup)?.participation ?: (`object` as TeamActivity).participation)
            .let { user.id in it.members || user.id in it.admins }
        Part.COMPLETED -> (`object` as Challenge).let {
            it.checkInPoints.isNotEmpty() && it.checkIns[userId]?.containsAll(it.checkInPoints) == true
        }
    }
}
