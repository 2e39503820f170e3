package groups

import app.weather.userList
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.showcase.framework.NavigationFragment
import lists.UserQuery

/** The social groups the user is a member or admin of. */
object UserGroupsScreen {
    @JvmStatic
    fun create(): NavigationFragment = userList(R.string.community_user_groups, OoiType.SOCIAL_GROUP, UserQuery.Part.MEMBER)
}
