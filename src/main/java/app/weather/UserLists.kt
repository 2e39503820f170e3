package app.weather

import androidx.annotation.StringRes
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.showcase.framework.NavigationFragment
import lists.ListConfigBuilder
import lists.UserQuery

/** The user's lists (baskets), with search, the public-only filter and sorting by name as asked. */
object BasketsScreen {
    @JvmStatic
    fun create() = Builder()

    class Builder {
        private val config = ListConfigBuilder.builder().query(UserQuery(OoiType.BASKET, UserQuery.Part.OWN), 0)
        private var title = 0

        fun withSearch(search: Boolean) = apply { config.withSearch(search) }

        fun withFilter(filter: Boolean) = apply { config.withFilter(filter) }

        fun withSorting(sorting: Boolean) = apply { config.withSorting(sorting) }

        fun title(@StringRes title: Int) = apply { this.title = title }

        fun build(): NavigationFragment = ListScreenFactory.create(title, config)
    }
}

/** A new list (basket) of the user. */
object ListCreator {
    @JvmStatic
    fun create(): NavigationFragment = ContentForm.newInstance(OoiType.BASKET, R.string.create_list, false)
}

/** The challenges to take part in. */
object ChallengesScreen {
    @JvmStatic
    fun create(): NavigationFragment = userList(R.string.community_challenges, OoiType.CHALLENGE, UserQuery.Part.ANY)
}

/** The social groups to join. */
object SocialGroupsScreen {
    @JvmStatic
    fun create(): NavigationFragment = userList(R.string.community_social_groups, OoiType.SOCIAL_GROUP, UserQuery.Part.ANY)
}

/** The team activities the user takes part in or organizes. */
object TeamActivitiesScreen {
    @JvmStatic
    fun create(): NavigationFragment =
        userList(R.string.community_team_activities, OoiType.TEAM_ACTIVITY, UserQuery.Part.MEMBER)
}

/** The list screen of the objects of the type by the user's part in them ([userId] for completed challenges). */
fun userList(@StringRes title: Int, type: OoiType, part: UserQuery.Part, userId: String? = null): NavigationFragment =
    ListScreenFactory.create(title, ListConfigBuilder.builder().query(UserQuery(type, part, userId), 0))
