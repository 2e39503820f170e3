/*
 * Maps each main-menu entry to the screen, page or scroll it triggers from a ContentFragment. A
 * caller picks a constant and calls navigate with the hosting fragment, the current user (which
 * may be null) and optional shared-element pairs. The when block then does one of three things: it
 * opens a factory-built screen through fragment.navigationDelegate, hands a NavigationRequest or
 * shortcut to Navigator, or asks the fragment to scroll to one of its own sections.
 * DialogPreferences and ChallengeTutorialPrefs carry the state kept across calls, gating one-off
 * dialogs and first-run pages. The companion holds the page size shared by own-content lists, plus
 * openPlans, which OPEN_PLANS also calls.
 */
package navigation

import android.content.Context
import android.view.View
import androidx.core.util.Pair
import challenges.CompletedChallenges
import com.zendelix.aniidrumetiei.R as AppR
import com.zendelix.navigation.R
import com.zendelix.sdk.api.sync.query.CommentsRepositoryQuery
import com.zendelix.sdk.api.sync.query.ConditionsRepositoryQuery
import com.zendelix.sdk.api.sync.query.FacilitiesRepositoryQuery
import com.zendelix.sdk.api.sync.query.ImagesRepositoryQuery
import com.zendelix.sdk.api.sync.query.PoisRepositoryQuery
import com.zendelix.sdk.api.sync.query.PurchasesRepositoryQuery
import com.zendelix.sdk.api.sync.query.ToursRepositoryQuery
import com.zendelix.sdk.api.sync.query.TracksRepositoryQuery
import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.verbose.User
import com.zendelix.sdk.utils.CollectionUtils
import com.zendelix.sdk.utils.MemoryHelper
import com.zendelix.showcase.LowMemoryHandler
import com.zendelix.showcase.OAApplication
import com.zendelix.showcase.framework.BaseFragment
import com.zendelix.showcase.settings.ChallengeTutorialPrefs
import com.zendelix.showcase.settings.DialogPreferences
import com.zendelix.showcase.settings.MembershipFragment
import com.zendelix.showcase.settings.StorageSettingsScreen
import dialogs.ChoiceDialogFragment
import downloads.withDownloadCheck
import emptystate.EmptyState
import groups.UserGroupsScreen
import app.actions.NavigationArgs
import lists.ListConfigBuilder
import navigator.Navigator
import billing.OfflineCapability
import app.weather.BasketsScreen
import app.weather.ChallengesScreen
import app.weather.ContentFragment
import app.weather.ContentListFactory
import app.weather.ListCreator
import app.weather.ListPageFactory
import app.weather.ProfileScreen
import app.weather.RegistrationScreen
import app.weather.SocialGroupsScreen
import app.weather.TeamActivitiesScreen
import app.data.StorageInfo

/**
 * Each constant has its own branch in navigate, except the four SCROLL_ constants, which share
 * one; the when there has no else branch, so a new constant needs its own case.
 */
enum class MainMenuAction {
    CREATE_BASKET,
    OPEN_BASKETS,
    OPEN_COMMENTS,
    OPEN_CONDITIONS,
    OPEN_DOWNLOADS,
    OPEN_FACILITY_LOCATIONS,
    OPEN_FAVORITE_REGIONS,
    OPEN_IMAGES,
    OPEN_LOGIN,
    OPEN_MEMBERSHIP_PAGE,
    OPEN_POIS,
    OPEN_PLANS,
    OPEN_PRO_LANDING,
    OPEN_PROFILE,
    OPEN_PURCHASES,
    OPEN_REGISTER,
    OPEN_ROUTES,
    OPEN_TOUR_PLANNER,
    OPEN_TRACKS,
    OPEN_USER_GROUPS,
    OPEN_CHALLENGES,
    OPEN_SOCIAL_GROUPS,
    OPEN_COMPLETED_CHALLENGES,
    OPEN_TEAM_ACTIVITIES,
    SCROLL_TO_BASKETS,
    SCROLL_TO_MEDIA,
    SCROLL_TO_GROUPS,
    SCROLL_TO_CONTRIBUTIONS,
    SHOW_NAVIGATION_KNOWLEDGE_PAGES;

    /**
     * A null user changes several branches: OPEN_PROFILE does nothing, CREATE_BASKET treats the
     * user as non-pro, and OPEN_FAVORITE_REGIONS and OPEN_COMPLETED_CHALLENGES pass null on. Most
     * screen-opening branches forward sharedElements to navigationDelegate.open, but the
     * challenges, social groups, completed challenges and team activities branches pass null. A
     * branch may end without opening anything.
     */
    fun navigate(
        fragment: ContentFragment,
        user: User?,
        sharedElements: List<Pair<View, String>>?,
    ) {
        // The only early returns are in the register and login branches, where a freshly shown
        // storage dialog takes the place of navigation.
        when (this) {
            OPEN_REGISTER -> {
                // The preference key is per action: register uses "memory_register_dialog" and
                // login uses "memory_low_dialog", so the two dialogs are tracked separately.
                val memoryDialogPreferences = DialogPreferences(fragment.requireContext())
                if (MemoryHelper.isLowStorage(fragment.requireContext())) {
                    // When shouldShow is false, the dialog was already shown during this
                    // low-storage spell, so the code falls through and navigates anyway. Example:
                    // on the first tap while low, the dialog appears and no registration screen
                    // opens; on a second tap while still low, the registration screen opens.
                    if (memoryDialogPreferences.shouldShow("memory_register_dialog")) {
                        // Marked before releasing memory and showing the dialog, so the next tap
                        // while storage is still low skips the dialog.
                        memoryDialogPreferences.markShown("memory_register_dialog")
                        LowMemoryHandler.releaseMemory()
                        fragment.showDialog(
                            ChoiceDialogFragment.builder()
                                .title(fragment.getString(R.string.android_insufficient_space))
                                .cancelable(true)
                                .canceledOnTouchOutside(true)
                                .positiveButtonText(fragment.getString(R.string.insufficient_space_confirm))
                                .build(),
                            "memory_register_dialog"
                        )
                        // Returning here leaves the registration screen unopened; the user has to
                        // tap again after dismissing the dialog.
                        return
                    }
                } else {
                    // Clearing the key once storage is no longer low rearms the dialog, so the
                    // next low-storage spell shows it once more.
                    memoryDialogPreferences.clear("memory_register_dialog")
                }

                // The fragment's registrationSource() value is handed unchanged to
                // RegistrationScreen.create.
                fragment.navigationDelegate
                    .open(RegistrationScreen.create(fragment.registrationSource()), sharedElements)
            }

            // Applies the same once-per-low-storage gate as OPEN_REGISTER, keyed by
            // "memory_low_dialog"; a freshly shown dialog ends the call before
            // Navigator.openLogin.
            OPEN_LOGIN -> {
                val memoryDialogPreferences = DialogPreferences(fragment.requireContext())
                if (MemoryHelper.isLowStorage(fragment.requireContext())) {
                    if (memoryDialogPreferences.shouldShow("memory_low_dialog")) {
                        memoryDialogPreferences.markShown("memory_low_dialog")
                        LowMemoryHandler.releaseMemory()
                        fragment.showDialog(
                            ChoiceDialogFragment.builder()
                                .title(fragment.getString(R.string.android_insufficient_space))
                                .cancelable(true)
                                .canceledOnTouchOutside(true)
                                .positiveButtonText(fragment.getString(R.string.insufficient_space_confirm))
                                .build(),
                            "memory_low_dialog"
                        )
                        return
                    }
                } else {
                    memoryDialogPreferences.clear("memory_low_dialog")
                }

                // name is this constant's own enum name, so openLogin receives "OPEN_LOGIN"
                // together with false and the fixed "community" string.
                Navigator.openLogin(fragment, false, "community", name)
            }

            OPEN_PROFILE -> {
                // A null user leaves no profile to build, so this branch then does nothing.
                if (user != null) {
                    fragment.navigationDelegate.open(ProfileScreen.newInstance(user), sharedElements)
                }
            }

            // The comments list sets its query through comments(...) rather than query(...), so
            // OWN_CONTENT_CUSTOM_PAGE_SIZE is not passed here.
            OPEN_COMMENTS -> {
                fragment.navigationDelegate.open(
                    ContentListFactory.comments(
                        fragment.getString(R.string.comments), true, ListConfigBuilder.builder()
                            .emptyState(
                                EmptyState.builder()
                                    .icon(AppR.drawable.comments_empty)
                                    .title(fragment.getString(R.string.notice_no_comments))
                                    .build()
                            )
                            .comments(CommentsRepositoryQuery.builder().build())
                    ),
                    sharedElements
                )
            }

            // Images appear as a four-column grid with the header hidden, with delete and download
            // item menus and the create-image menu on the page.
            OPEN_IMAGES -> {
                fragment.navigationDelegate.open(
                    ListPageFactory.pageWithMenu(
                        fragment.getString(R.string.community_myImages), true, AppR.menu.create_image_menu, ListConfigBuilder.builder()
                            .columns(4)
                            .emptyState(
                                EmptyState.builder()
                                    .icon(AppR.drawable.images_empty)
                                    .title(fragment.getString(R.string.notice_noImages))
                                    .build()
                            )
                            .menus(AppR.menu.delete_menu, AppR.menu.download_menu)
                            .showHeader(false)
                            .query(ImagesRepositoryQuery.builder().build(), OWN_CONTENT_CUSTOM_PAGE_SIZE)
                    ),
                    sharedElements
                )
            }

            // Follows the own-content pattern repeated below: a title, a page create menu, an
            // empty-state icon and title, delete plus bookmark item menus, and the repository
            // query with OWN_CONTENT_CUSTOM_PAGE_SIZE as its page size.
            OPEN_POIS -> {
                fragment.navigationDelegate.open(
                    ListPageFactory.pageWithMenu(
                        fragment.getString(R.string.community_myPois), true, AppR.menu.create_poi_menu, ListConfigBuilder.builder()
                            .emptyState(
                                EmptyState.builder()
                                    .icon(AppR.drawable.pois_empty)
                                    .title(fragment.getString(R.string.notice_noPois))
                                    .build()
                            )
                            .menus(AppR.menu.delete_menu, AppR.menu.bookmark_menu)
                            .query(PoisRepositoryQuery.builder().build(), OWN_CONTENT_CUSTOM_PAGE_SIZE)
                    ),
                    sharedElements
                )
            }

            // Pro members open the list creator directly. Everyone else, including a null user or
            // a user whose membership is null, goes to Navigator's CREATE_LIST page.
            CREATE_BASKET -> {
                // The ?. and == true comparison turn a null membership into false instead of
                // failing.
                if (user != null && user.getMembership()?.isProUser == true) {
                    fragment.navigationDelegate.open(ListCreator.create(), sharedElements)
                } else {
                    Navigator.navigate(fragment, NavigationArgs.NavigationRequest(Navigator.PageType.CREATE_LIST))
                }
            }

            // The baskets screen is built with search, filter and sorting all switched on and the
            // lists string as its title.
            OPEN_BASKETS -> {
                fragment.navigationDelegate.open(
                    BasketsScreen.create()
                        .withSearch(true)
                        .withFilter(true)
                        .withSorting(true)
                        .title(R.string.lists)
                        .build(),
                    sharedElements
                )
            }

            // Conditions use the same own-content list layout, with the create-condition menu on
            // the page.
            OPEN_CONDITIONS -> {
                fragment.navigationDelegate.open(
                    ListPageFactory.pageWithMenu(
                        fragment.getString(R.string.currentConditions),
                        true,
                        AppR.menu.create_condition_menu,
                        ListConfigBuilder.builder()
                            .emptyState(
                                EmptyState.builder()
                                    .icon(AppR.drawable.conditions_empty)
                                    .title(fragment.getString(R.string.conditions_no_content))
                                    .build()
                            )
                            .menus(AppR.menu.delete_menu, AppR.menu.bookmark_menu)
                            .query(ConditionsRepositoryQuery.builder().build(), OWN_CONTENT_CUSTOM_PAGE_SIZE)
                    ),
                    sharedElements
                )
            }

            // Purchases are built with ListPageFactory.page, so unlike the other ListPageFactory
            // lists they get no page create menu and no item menus. Their empty state also adds a
            // message under the title.
            OPEN_PURCHASES -> {
                fragment.navigationDelegate.open(
                    ListPageFactory.page(
                        fragment.getString(R.string.community_purchases), true, ListConfigBuilder.builder()
                            .emptyState(
                                EmptyState.builder()
                                    .icon(AppR.drawable.tours_empty)
                                    .title(fragment.getString(R.string.list_empty_title))
                                    .message(fragment.getString(R.string.clipboard_no_content))
                                    .build()
                            )
                            .query(PurchasesRepositoryQuery.builder().build(), OWN_CONTENT_CUSTOM_PAGE_SIZE)
                    ),
                    sharedElements
                )
            }

            OPEN_TRACKS -> {
                // track recorder menu only if enabled; the debug menu takes precedence
                val menuResId = if (fragment.resources.getBoolean(R.bool.track_recorder__enabled)) AppR.menu.create_track_menu else 0
                // getDeveloperSettings may return null, in which case the elvis operator makes the
                // debug menu count as off.
                val developerSettings = OAApplication.getDeveloperSettings(fragment.requireContext())
                val debugMenuEnabled = developerSettings?.isDebugMenuEnabled ?: false
                // Example: with the recorder disabled and the debug menu off, the result is 0.
                // With the recorder disabled but the debug menu on, it is still
                // create_track_menu_debug, because this check never looks at menuResId.
                val trackRecorderMenuResId = if (debugMenuEnabled) AppR.menu.create_track_menu_debug else menuResId

                fragment.navigationDelegate.open(
                    ListPageFactory.pageWithMenu(
                        fragment.getString(R.string.community_myTracks),
                        true,
                        trackRecorderMenuResId,
                        ListConfigBuilder.builder()
                            .emptyState(
                                EmptyState.builder()
                                    .icon(AppR.drawable.tours_empty)
                                    .title(fragment.getString(R.string.myTracks_empty_title))
                                    .build()
                            )
                            .menus(AppR.menu.delete_menu, AppR.menu.bookmark_menu)
                            .query(TracksRepositoryQuery.builder().build(), OWN_CONTENT_CUSTOM_PAGE_SIZE)
                    ),
                    sharedElements
                )
            }

            // Plans pass through a first-open page once. The first tap goes to Navigator's PLANS
            // page with target OPEN_PLANS; every later tap opens the plans list directly through
            // openPlans.
            OPEN_PLANS -> {
                val messageDialogPreferences = DialogPreferences(fragment.requireContext())
                if (messageDialogPreferences.shouldShow("plans_first_open_dialog")) {
                    Navigator.navigate(
                        fragment,
                        NavigationArgs.NavigationRequest(Navigator.PageType.PLANS, NavigationArgs.NavigationTarget.OPEN_PLANS)
                    )
                    // The flag is set right after the first-open page is requested, so that page
                    // is offered on the first tap only.
                    messageDialogPreferences.markShown("plans_first_open_dialog")
                } else {
                    openPlans(fragment.navigationDelegate, fragment.requireContext(), sharedElements)
                }
            }

            // Routes and plans read the same tours repository. This list excludes tours labelled
            // PLAN, while openPlans asks for exactly that label, so the label splits tours between
            // the two lists.
            OPEN_ROUTES -> {
                // route planner menu only if enabled; the debug menu takes precedence
                val menuResId = if (fragment.resources.getBoolean(R.bool.route_planner__enabled)) AppR.menu.create_route_menu else 0
                val developerSettings = OAApplication.getDeveloperSettings(fragment.requireContext())
                val debugMenuEnabled = developerSettings?.isDebugMenuEnabled ?: false
                // Uses the same precedence as tracks: with the debug menu on,
                // create_route_menu_debug is picked even when the route planner is disabled;
                // otherwise menuResId is used, which is 0 when the planner is disabled.
                val routePlannerMenuResId = if (debugMenuEnabled) AppR.menu.create_route_menu_debug else menuResId

                fragment.navigationDelegate.open(
                    ListPageFactory.pageWithMenu(
                        fragment.getString(R.string.community_myTours),
                        true,
                        routePlannerMenuResId,
                        ListConfigBuilder.builder()
                            .emptyState(
                                EmptyState.builder()
                                    .icon(AppR.drawable.tours_empty)
                                    .title(fragment.getString(R.string.tours_no_content))
                                    .build()
                            )
                            .menus(AppR.menu.delete_menu, AppR.menu.bookmark_menu)
                            .query(
                                ToursRepositoryQuery.builder().notHavingLabel(Label.PLAN).build(),
                                OWN_CONTENT_CUSTOM_PAGE_SIZE
                            )
                    ),
                    sharedElements
                )
            }

            // Facility locations go through ContentListFactory.facilities, with the
            // create-facility menu on the page and only a delete item menu.
            OPEN_FACILITY_LOCATIONS -> {
                fragment.navigationDelegate.open(
                    ContentListFactory.facilities(
                        fragment.getString(R.string.my_facility), true, AppR.menu.create_facility_menu, ListConfigBuilder.builder()
                            .emptyState(
                                EmptyState.builder()
                                    .icon(AppR.drawable.facilities_empty)
                                    .title(fragment.getString(R.string.facility_no_content))
                                    .build()
                            )
                            .menus(AppR.menu.delete_menu)
                            .query(FacilitiesRepositoryQuery.builder().build(), OWN_CONTENT_CUSTOM_PAGE_SIZE)
                    ),
                    sharedElements
                )
            }

            OPEN_DOWNLOADS -> {
                // withDownloadCheck decides whether this block runs and supplies the
                // showUpgradeDialog flag it branches on.
                fragment.withDownloadCheck { showUpgradeDialog ->
                    val skipCheck = showUpgradeDialog
                        || fragment.resources.getBoolean(R.bool.destination_app__enabled)
                        || StorageInfo.bytesAvailable(fragment.requireContext(), false) > 0
                    // skipCheck is true when any of three conditions holds: the upgrade flag is
                    // set, the destination_app__enabled resource is true, or more than zero bytes
                    // are reported available. Example: with the flag false, the resource false and
                    // 0 bytes available, skipCheck is false and the SAVE_OFFLINE page is
                    // requested. With 1 byte available, the storage settings screen opens instead.
                    if (!skipCheck) {
                        // When skipCheck is false and offline capability is not supported, nothing
                        // opens.
                        if (OfflineCapability.isSupported(fragment.requireContext())) {
                            Navigator.navigate(fragment, NavigationArgs.NavigationRequest(Navigator.PageType.SAVE_OFFLINE))
                        }
                    } else {
                        // The storage settings screen is built from the app-storage preference key
                        // string and the my_downloads string.
                        fragment.navigationDelegate.open(
                            StorageSettingsScreen.create(
                                fragment.getString(R.string.preference_key_app_storage_screen),
                                fragment.getString(R.string.my_downloads),
                            ), sharedElements
                        )
                    }
                }
            }

            OPEN_MEMBERSHIP_PAGE -> {
                fragment.navigationDelegate.open(MembershipFragment.newInstance(), sharedElements)
            }

            // The pro landing and tour planner shortcuts take only the fragment, so sharedElements
            // plays no part in them.
            OPEN_PRO_LANDING -> {
                Navigator.openProLanding(fragment)
            }
            OPEN_USER_GROUPS -> {
                fragment.navigationDelegate.open(UserGroupsScreen.create(), sharedElements)
            }

            // Region ids come from the user's regions through CollectionUtils.asIdList; with a
            // null user, null is what asIdList receives.
            OPEN_FAVORITE_REGIONS -> {
                fragment.navigationDelegate.open(
                    ContentListFactory.regions(fragment.getString(R.string.regions), ListConfigBuilder.builder().ids(CollectionUtils.asIdList(user?.regions))),
                    sharedElements
                )
            }

            OPEN_TOUR_PLANNER -> {
                Navigator.openTourPlanner(fragment)
            }

            // The challenges tutorial runs once. Until isTutorialDone is true, a tap leads to
            // Navigator's CHALLENGES page with an OPEN_LIST target and the
            // "challenge_knowlegde_page" string; after that, taps open ChallengesScreen directly.
            OPEN_CHALLENGES -> {
                val tutorialPrefs = ChallengeTutorialPrefs(fragment.requireContext())
                if (tutorialPrefs.isTutorialDone()) {
                    fragment.navigationDelegate.open(ChallengesScreen.create(), null)
                } else {
                    Navigator.navigate(
                        fragment,
                        NavigationArgs.NavigationRequest(Navigator.PageType.CHALLENGES, NavigationArgs.NavigationTarget.OPEN_LIST),
                        "challenge_knowlegde_page"
                    )
                    // The flag is set immediately after the tutorial page is requested, not when
                    // the user finishes it, so a second tap always skips the tutorial.
                    tutorialPrefs.setTutorialDone(true)
                }
            }

            OPEN_SOCIAL_GROUPS -> {
                fragment.navigationDelegate.open(SocialGroupsScreen.create(), null)
            }

            // Passes the user's id to CompletedChallenges.create, or null when there is no user.
            OPEN_COMPLETED_CHALLENGES -> {
                fragment.navigationDelegate.open(CompletedChallenges.create(user?.id), null)
            }

            OPEN_TEAM_ACTIVITIES -> {
                fragment.navigationDelegate.open(TeamActivitiesScreen.create(), null)
            }

            // These actions stay on the current fragment, and scrollToSection receives the
            // constant itself to pick the section.
            SCROLL_TO_MEDIA, SCROLL_TO_CONTRIBUTIONS, SCROLL_TO_GROUPS, SCROLL_TO_BASKETS -> fragment.scrollToSection(this)

            // Opens Navigator's NAVIGATION_TUTORIAL_PAGE_3 page directly, without any preference
            // gate.
            SHOW_NAVIGATION_KNOWLEDGE_PAGES -> {
                Navigator.navigate(fragment, NavigationArgs.NavigationRequest(Navigator.PageType.NAVIGATION_TUTORIAL_PAGE_3))
            }
        }
    }

    companion object {
        /**
         * Page size passed with every own-content repository query: images, POIs, conditions,
         * purchases, tracks, routes, facilities and plans. The comments list does not use it.
         */
        private const val OWN_CONTENT_CUSTOM_PAGE_SIZE = 2500

        /**
         * Takes a navigation delegate and a context instead of a fragment, so it can be called
         * outside navigate. OPEN_PLANS calls it once the first-open page has been shown, and
         * sharedElements defaults to null.
         */
        fun openPlans(navigationDelegate: BaseFragment.NavigationDelegate, context: Context, sharedElements: List<Pair<View, String>>? = null) {
            // route planner menu only if enabled; the debug menu takes precedence
            val menuResId = if (context.resources.getBoolean(R.bool.route_planner__enabled)) AppR.menu.create_plan_menu else 0
            val developerSettings = OAApplication.getDeveloperSettings(context)
            val debugMenuEnabled = developerSettings?.isDebugMenuEnabled ?: false
            // Uses the same precedence as tracks and routes: route_planner__enabled selects
            // create_plan_menu, and with the debug menu on, create_plan_menu_debug wins regardless
            // of that flag.
            val planPlannerMenuResId = if (debugMenuEnabled) AppR.menu.create_plan_menu_debug else menuResId

            // The plans list holds only tours carrying the PLAN label, with delete and bookmark
            // item menus and the shared own-content page size.
            navigationDelegate.open(
                ListPageFactory.pageWithMenu(
                    context.getString(R.string.community_myPlans),
                    true,
                    planPlannerMenuResId,
                    ListConfigBuilder.builder()
                        .emptyState(
                            EmptyState.builder()
                                .icon(AppR.drawable.tours_empty)
                                .title(context.getString(R.string.myPlans_empty_title))
                                .build()
                        )
                        .menus(AppR.menu.delete_menu, AppR.menu.bookmark_menu)
                        .query(
                            ToursRepositoryQuery.builder().havingLabel(Label.PLAN).build(),
                            OWN_CONTENT_CUSTOM_PAGE_SIZE
                        )
                ),
                sharedElements
            )
        }
    }
}
