package challenges

import app.weather.userList
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.showcase.framework.NavigationFragment
import lists.UserQuery

/** The challenges the user with the id completed (checked in at all their points); none for no id. */
object CompletedChallenges {
    @JvmStatic
    fun create(userId: String?): NavigationFragment =
        userList(R.string.community_completed_challenges, OoiType.CHALLENGE, UserQuery.Part.COMPLETED, userId)
}
