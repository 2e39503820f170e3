/*
 * Defines the actions a detail screen can offer for an OoiDetailed, decides for each action
 * whether it applies to a given item, and carries it out through an ActionFragment host. A caller
 * first filters with isAvailableFor, then calls perform or performWithParam. showOverflowMenu does
 * this filtering for menu items that fromMenuItem can map, and lists the surplus entries in a
 * choice dialog. Several actions run in two steps: the first only opens a confirmation dialog or a
 * DownloadHelper check, and a static ...Result or handle... callback does the work afterwards.
 * Repository requests finish through listeners that keep the application context and a weak
 * reference to the host, and then ask for a sync of the affected repository.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.access.DownloadHelper;
import billing.OfflineCapability;
import app.challenges.ChallengeLeaderboardFragment;
import app.challenges.ChallengeRelatedTracksFragment;
import app.checkin.CheckInClient;
import app.checks.LocationConverter;
import app.checks.OoiDetailedChecks;
import app.checks.SocialGroupChecks;
import app.checks.TeamActivityChecks;
import app.common.TextFormatter;
import app.common.TextHelper;
import app.description.DescriptionFragment;
import app.details.AllDatesFragment;
import app.details.ClassifiedPoiDescriptionFragment;
import app.details.ContactFragment;
import app.details.CurrentInformationFragment;
import app.details.CurrentRisksFragment;
import app.details.CurrentWeatherFragment;
import app.details.GettingThereFragment;
import app.details.LiteratureFragment;
import app.details.OoiDetailsFragment;
import app.details.OpeningHoursFragment;
import app.details.RoadbookFragment;
import app.details.SignpostDetailsFragment;
import app.details.SkiResortInfoFragment;
import app.details.SkipassFragment;
import app.details.StatisticsFragment;
import dialogs.ChoiceDialogFragment;
import app.elevation.ElevationProfileFragment;
import app.gallery.GalleryFragment;
import lists.ListConfigBuilder;
import app.location.LastKnownLocationProvider;
import app.map.MapTargetFactory;
import app.participants.AddParticipantsFragment;
import app.route.RouteMode;
import app.navigation.NavigationSupport;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.ResultListener;
import com.zendelix.sdk.api.community.query.content.AuthorsContentQuery;
import com.zendelix.sdk.api.community.query.content.BasketsContentQuery;
import com.zendelix.sdk.api.community.query.content.ConditionsContentQuery;
import com.zendelix.sdk.api.community.query.content.HutsContentQuery;
import com.zendelix.sdk.api.community.query.content.LodgingsContentQuery;
import com.zendelix.sdk.api.community.query.content.PoisContentQuery;
import com.zendelix.sdk.api.community.query.content.ToursContentQuery;
import com.zendelix.sdk.api.contents.related.RelatedQuery;
import com.zendelix.sdk.api.sync.BasketsRepository;
import com.zendelix.sdk.api.sync.Repository;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.api.sync.StarredBasketsRepository;
import com.zendelix.sdk.api.sync.Utils;
import com.zendelix.sdk.objects.ooi.GroupState;
import com.zendelix.sdk.objects.ooi.HutInfo;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.Meta;
import com.zendelix.sdk.objects.ooi.RelatedOoi;
import com.zendelix.sdk.objects.ooi.Source;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.snippet.TeamActivitySnippet;
import com.zendelix.sdk.objects.ooi.snippet.UserSnippet;
import com.zendelix.sdk.objects.ooi.verbose.Basket;
import com.zendelix.sdk.objects.ooi.verbose.Challenge;
import com.zendelix.sdk.objects.ooi.verbose.Document;
import com.zendelix.sdk.objects.ooi.verbose.Facility;
import com.zendelix.sdk.objects.ooi.verbose.Hut;
import com.zendelix.sdk.objects.ooi.verbose.Literature;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.Organization;
import com.zendelix.sdk.objects.ooi.verbose.SocialGroup;
import com.zendelix.sdk.objects.ooi.verbose.TeamActivity;
import com.zendelix.sdk.objects.ooi.verbose.Tour;
import com.zendelix.sdk.objects.ooi.verbose.Track;
import com.zendelix.sdk.objects.ooi.verbose.User;
import com.zendelix.sdk.utils.BundleUtils;
import com.zendelix.sdk.utils.CollectionUtils;
import com.zendelix.sdk.utils.ConnectivityUtils;
import com.zendelix.sdk.utils.UrlUtils;
import com.zendelix.showcase.IntentHelper;
import com.zendelix.showcase.OAApplication;
import com.zendelix.showcase.LowMemoryHandler;
import com.zendelix.showcase.framework.FragmentFactory;
import com.zendelix.showcase.framework.NavigationFragment;
import com.zendelix.showcase.map.MapBoxFragment;
import com.zendelix.showcase.offline.SaveOfflineService;
import com.zendelix.showcase.offline.OfflineDownloads;
import com.zendelix.showcase.settings.DialogPreferences;

import app.util.Logger;
import app.util.OoiMenuBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import app.navigation.MenuCreator;
import navigator.Navigator;

import mb.DeveloperSettings;
import app.fragments.DocumentFragment;
import app.fragments.GpxExportFragment;

import app.data.StorageInfo;
import app.data.CurrentUserStore;

import app.viewmodels.MyMapTypes;
import app.viewmodels.ConnectedAccountsViewModel;

import app.errors.ErrorDialogFactory;

import app.weather.ActionFragment;
import app.weather.ContentListFactory;
import app.weather.ProfileScreen;
import app.weather.ReviewFragment;
import app.weather.TaskFragment;
import app.weather.TourActions;
import app.weather.ConditionFragment;
import app.weather.TeamActivityFragment;
import app.weather.RouteFragment;
import app.weather.OoiListScreen;
import app.weather.ListScreenFactory;
import app.weather.FlightVideoScreen;
import app.weather.Flight3dFragment;
import app.weather.VideoFragment;
import app.weather.ParticipantsFragment;
import app.weather.WebViewFragment;

import dimensions.DimensionExtensionsKt;
import formatting.FormattedText;

/**
 * Each constant is one action. The two switches below give its availability rule and its
 * behaviour. A constant that has no case in isAvailableFor counts as always available.
 */
public enum OoiAction {

    BOOKMARK,

    CALL_CELL_PHONE,

    CALL_PHONE,

    CLAIM_RESPONSIBILITY,

    FOLLOW,

    /**
     * Only shows a confirmation dialog. The label change on the tour is made by
     * CONVERT_PLAN_TO_ROUTE.
     */
    REQUEST_CONVERT_PLAN_TO_ROUTE,

    CONVERT_PLAN_TO_ROUTE,

    /**
     * Only shows a confirmation dialog. The import that turns the track into a tour is made by
     * CONVERT_TRACK_TO_ROUTE.
     */
    REQUEST_CONVERT_TRACK_TO_ROUTE,

    CONVERT_TRACK_TO_ROUTE,

    /**
     * Starts the offline save service with media included and opens the downloads screen. It is
     * also reached from startOfflineDownload when little media is involved.
     */
    DOWNLOAD,

    /**
     * Starts the same service as DOWNLOAD, but with the should_save_media extra set to false.
     */
    DOWNLOAD_WITHOUT_IMAGES,

    EMAIL,

    EXPORT_GPX,

    COPY_ROUTE,

    MAKE_VIDEO,

    EXTENDED_ELEVATION_PROFILE,

    FLIGHT_3D,

    PUBLISH_TRACK,

    FLIGHT_VIDEO_CREATION,

    LEAVE_SOCIAL_GROUP,

    JOIN_SOCIAL_GROUP,

    ACCEPT_SOCIAL_GROUP_INVITATION,

    REJECT_SOCIAL_GROUP_INVITATION,

    REQUEST_SOCIAL_GROUP_JOIN,

    LEAVE_TEAM_ACTIVITY,

    JOIN_TEAM_ACTIVITY,

    ACCEPT_TEAM_ACTIVITY_INVITATION,

    REJECT_TEAM_ACTIVITY_INVITATION,

    REQUEST_TEAM_ACTIVITY_JOIN,

    /**
     * Confirmation step for CANCEL_TEAM_ACTIVITY. It only shows a dialog and changes nothing.
     */
    REQUEST_CANCEL_TEAM_ACTIVITY,

    CANCEL_TEAM_ACTIVITY,

    NEW_REVIEW,

    NEW_QUESTION,

    NEW_CONDITION,

    NEW_INSPECTION,

    NEW_TASK,

    OPEN_ACCESS_TOURS,

    OPEN_ACCESSIBILITY_REPORT,

    OPEN_ALL_DATES,

    OPEN_AUTHOR,

    OPEN_AUTHORS,

    OPEN_BOOKING,

    OPEN_REVIEWS,

    OPEN_QUESTIONS,

    OPEN_CLASSIFIED_POI_DESCRIPTION,

    OPEN_CONDITIONS,

    OPEN_ORGANIZATION_CONDITIONS,

    OPEN_CONTACT,

    OPEN_SKI_RESORT_CURRENT_INFORMATION,

    OPEN_CURRENT_RISKS,

    OPEN_CURRENT_WEATHER,

    OPEN_DESCRIPTION,

    OPEN_DETAILS,

    OPEN_FACILITY_DOCUMENTS,

    OPEN_GALLERY,

    OPEN_GETTING_THERE_MODULE,

    /**
     * The plan-a-route menu entry maps here through fromMenuItem. It shows the getting-there
     * options, or navigates directly when no options dialog is shown.
     */
    OPEN_GETTING_THERE_DIALOG,

    OPEN_HOMEPAGE,

    OPEN_HUTS,

    OPEN_INQUIRE,

    OPEN_POI_RECOMMENDATIONS,

    OPEN_ORGANIZATION_LISTS,

    OPEN_OPENING_HOURS,

    OPEN_LITERATURE,

    OPEN_LODGINGS,

    OPEN_MAP,

    OPEN_OOIS,

    OPEN_POIS,

    OPEN_CURRENT_INFORMATION,

    OPEN_REST_STOPS,

    OPEN_RISK_DESCRIPTION,

    OPEN_ROADBOOK,

    OPEN_SHOP_URL,

    OPEN_SIGNPOST_DETAILS,

    OPEN_SKI_LODGINGS,

    OPEN_SKI_RESORT_REST_STOPS,

    OPEN_SKIPASSES,

    OPEN_SOCIAL_PROFILE_FACEBOOK,

    OPEN_SOCIAL_PROFILE_GOOGLE,

    OPEN_SOCIAL_PROFILE_INSTAGRAM,

    OPEN_SOCIAL_PROFILE_LINKED_IN,

    OPEN_SOCIAL_PROFILE_TWITTER,

    OPEN_SOCIAL_PROFILE_XING,

    OPEN_SOCIAL_PROFILE_YOUTUBE,

    OPEN_SOURCE,

    OPEN_STAGES,

    OPEN_PART_OF_STAGES,

    OPEN_STATISTICS,

    OPEN_TASKS,

    OPEN_TECHNIQUE_DESCRIPTION,

    OPEN_TOUR_PLANNER,

    OPEN_TOUR_RECOMMENDATIONS,

    OPEN_ORGANIZATION_TOURS,

    OPEN_TRANSIT_TOURS,

    OPEN_WEBSITE,

    OPEN_RESPONSIBLES,

    OPEN_SOCIAL_GROUPS_PARTICIPANTS,

    /**
     * Hands the item's point to an external map intent. The menu entry with a similar name uses
     * OPEN_GETTING_THERE_DIALOG instead.
     */
    PLAN_A_ROUTE,

    PRINT_OR_SEND_PDF,

    REMOVE_DOWNLOAD,

    /**
     * Entry point for the download menu item. It runs the download check, and startOfflineDownload
     * then offers removal, asks about media, or starts DOWNLOAD.
     */
    REQUEST_DOWNLOAD,

    SEND_QR_CODE,

    SET_PUBLIC,

    SHOW_KNOWLEDGE_PAGE_EXPLORERS_CHOICE,

    SHOW_KNOWLEDGE_PAGE_VERIFIED_PARTNER,

    /**
     * Builds the overflow menu from the availability rules and offers the entries beyond the first
     * few in a list dialog.
     */
    SHOW_MORE_MENU,

    START_NAVIGATION,

    TOGGLE_ON_MY_MAP,

    USE_AS_TEMPLATE,

    CONNECTED_ACCOUNTS_SEND_ROUTE,

    CHALLENGE_SIGNUP,

    /**
     * Shows the challenge terms for acceptance. The signup request itself is CHALLENGE_SIGNUP.
     */
    REQUEST_CHALLENGE_SIGNUP,

    CHALLENGE_LEAVE,

    /**
     * Confirmation dialog for CHALLENGE_LEAVE. The leave request is sent by that action.
     */
    REQUEST_CHALLENGE_LEAVE,

    CHALLENGE_POI_CHECK_IN,

    OPEN_RELATED_TRACKS,

    OPEN_CHALLENGES_LEADERBOARD,

    OPEN_ORGANIZATION,

    OPEN_CHALLENGES_REWARDS,

    CREATE_TEAM_ACTIVITY,

    OPEN_TEAM_ACTIVITY_RELATED_OOI,

    ADD_TEAM_ACTIVITY_PARTICIPANTS;

    /**
     * Tag passed to GettingThereFragment.showOptionsDialog when OPEN_GETTING_THERE_DIALOG runs.
     */
    public static final String TAG_GETTING_THERE_DIALOG = "verbose_action_getting_there_dialog";

    /**
     * Maps an overflow-menu item id to its action, and returns null for ids without one. Some ids
     * map to a confirming step rather than to the final action: the download item gives
     * REQUEST_DOWNLOAD and the two conversion items give their REQUEST_ variants, so choosing them
     * shows a check or a dialog first. showOverflowMenu drops items for which this returns null.
     */
    @Nullable
    public static OoiAction fromMenuItem(int menuItemId) {
        switch (menuItemId) {
            // MORE MENU
            case R.id.ooi_menu_flight_video_creation:
                return FLIGHT_VIDEO_CREATION;
            case R.id.ooi_menu_plan_a_route:
                // The plan-a-route menu entry opens the getting-there dialog, not PLAN_A_ROUTE.
                return OPEN_GETTING_THERE_DIALOG;
            case R.id.ooi_menu_publish:
                return PUBLISH_TRACK;
            case R.id.ooi_menu_rate:
                // The rate menu entry starts a new review, and the create-question entry below
                // starts a new question.
                return NEW_REVIEW;
            case R.id.ooi_menu_following:
                return FOLLOW;
            case R.id.ooi_menu_convert_track_to_route:
                return REQUEST_CONVERT_TRACK_TO_ROUTE;
            case R.id.ooi_menu_convert_plan_to_route:
                return REQUEST_CONVERT_PLAN_TO_ROUTE;
            case R.id.ooi_menu_copy_route:
                return COPY_ROUTE;
            case R.id.ooi_menu_team_activity:
                return CREATE_TEAM_ACTIVITY;
            case R.id.ooi_menu_make_video:
                return MAKE_VIDEO;
            case R.id.ooi_menu_condition:
                return NEW_CONDITION;
            case R.id.ooi_menu_new_task:
                return NEW_TASK;
            case R.id.ooi_menu_new_inspection:
                return NEW_INSPECTION;
            case R.id.ooi_menu_start_3D_flight:
                return FLIGHT_3D;
            case R.id.ooi_menu_bookmark:
                return BOOKMARK;
            case R.id.ooi_menu_add_to_my_map:
                return TOGGLE_ON_MY_MAP;
            case R.id.ooi_menu_export_gpx:
                return EXPORT_GPX;
            case R.id.ooi_menu_start_navigation:
                return START_NAVIGATION;
            case R.id.ooi_menu_use_as_template:
                return USE_AS_TEMPLATE;
            case R.id.ooi_menu_download:
                return REQUEST_DOWNLOAD;
            case R.id.ooi_create_question:
                return NEW_QUESTION;
            case R.id.ooi_menu_connected_accounts_send_route:
                return CONNECTED_ACCOUNTS_SEND_ROUTE;
            default:
                return null;
        }
    }

    /**
     * Decides whether this action applies to the given item for the current user. It reads the
     * logged-in user from CurrentUserStore, boolean resource feature flags, and repository state.
     * Most cases combine the item's type with isAccessAllowed, isPublished or isOwnedContent. Each
     * cast to a subtype sits behind the type check that guards it. Actions without a case here,
     * such as OPEN_MAP or EMAIL, reach the final return and are available.
     */
    public boolean isAvailableFor(Context context, final OoiDetailed object) {
        switch (this) {
            // True only for a FACILITY when a user is logged in, that user is marked as
            // facility-responsible, and the user is not yet among the facility's responsible
            // persons. The negated OR turns any single failing condition into false.
            // claimFacilityResponsibility repeats these checks before it writes anything.
            case CLAIM_RESPONSIBILITY: {
                User user = CurrentUserStore.get(context).getValue();
                Facility facility = object.getType() == OoiType.FACILITY ? (Facility) object : null;
                return !(facility == null || user == null || !user.isFacilityResponsible() ||
                        RepositoryManager.instance(context).utils().isContainedIn(
                                user, facility.getResponsiblePersons()));
            }
            case FOLLOW:
                // Following applies only to published baskets that the user does not own. An own
                // basket, or one not yet published, returns false.
                if (object.getType() == OoiType.BASKET && isPublished(object) && !isOwnedContent(context, object)) {
                    return true;
                }
                return false;
            case REQUEST_CONVERT_PLAN_TO_ROUTE:
            case CONVERT_PLAN_TO_ROUTE:
                // Only a tour that carries the PLAN label can become a route. Premium-locked items
                // are excluded through isAccessAllowed.
                return object.getType() == OoiType.TOUR && ((Tour) object).hasLabel(Label.PLAN) &&
                        isAccessAllowed(object);
            case REQUEST_CONVERT_TRACK_TO_ROUTE:
            case CONVERT_TRACK_TO_ROUTE:
                // Any track qualifies. No ownership or access check is made here.
                return object.getType() == OoiType.TRACK;
            case TOGGLE_ON_MY_MAP: {
                User user = CurrentUserStore.get(context).getValue();
                // Needs an item that is published or owned, plus an entitlement: either offline
                // capability or basket access for the user, who may be null at this point. Images
                // are always excluded.
                return (isPublished(object) || isOwnedContent(context, object)) &&
                        (OfflineCapability.isAvailable(context) || DownloadHelper.hasBasketAccess(user)) &&
                        !(object.getType() == OoiType.IMAGE);
            }
            case LEAVE_SOCIAL_GROUP:
                // The social-group membership actions return false outright when the
                // social_groups__enabled resource flag is off.
                if (!context.getResources().getBoolean(com.zendelix.navigation.R.bool.social_groups__enabled)) {
                    return false;
                }
                if (object.getType() != OoiType.SOCIAL_GROUP) {
                    return false;
                }
                SocialGroup socialGroup = (SocialGroup) object;
                // Members may leave, but admins may not, so an admin never sees this action.
                return SocialGroupChecks.isMember(socialGroup, context) && !SocialGroupChecks.isAdmin(socialGroup, context);
            case JOIN_SOCIAL_GROUP:
                if (!context.getResources().getBoolean(com.zendelix.navigation.R.bool.social_groups__enabled)) {
                    return false;
                }
                if (object.getType() != OoiType.SOCIAL_GROUP) {
                    return false;
                }
                SocialGroup groupToJoin = (SocialGroup) object;
                // Joining directly works only for a PUBLIC group that the user is not yet in.
                // Private groups go through REQUEST_SOCIAL_GROUP_JOIN.
                return !(SocialGroupChecks.isMember(groupToJoin, context) || groupToJoin.getGroupState() != GroupState.PUBLIC);
            case ACCEPT_SOCIAL_GROUP_INVITATION:
            case REJECT_SOCIAL_GROUP_INVITATION:
                if (!context.getResources().getBoolean(com.zendelix.navigation.R.bool.social_groups__enabled)) {
                    return false;
                }
                if (object.getType() != OoiType.SOCIAL_GROUP) {
                    return false;
                }
                SocialGroup invitingGroup = (SocialGroup) object;
                // Both answer actions show while an invitation exists and has not been answered
                // yet. Once it is answered, both disappear together.
                return !(!SocialGroupChecks.isInvited(invitingGroup, context) ||
                        SocialGroupChecks.hasAnsweredInvitation(invitingGroup, context));
            case REQUEST_SOCIAL_GROUP_JOIN:
                if (object.getType() != OoiType.SOCIAL_GROUP) {
                    return false;
                }
                SocialGroup groupToRequest = (SocialGroup) object;
                // A join request is offered only for a PRIVATE group where the user is not a
                // member and has no request pending.
                return !(SocialGroupChecks.isMember(groupToRequest, context) ||
                        SocialGroupChecks.hasPendingRequest(groupToRequest, context) ||
                        groupToRequest.getGroupState() != GroupState.PRIVATE);
            case LEAVE_TEAM_ACTIVITY:
                if (object.getType() != OoiType.TEAM_ACTIVITY) {
                    return false;
                }
                TeamActivity teamActivity = (TeamActivity) object;
                // Participants may leave, but the organizer may not. The organizer has the cancel
                // actions instead.
                return TeamActivityChecks.isParticipant(teamActivity, context) &&
                        !TeamActivityChecks.isOrganizer(teamActivity, context);
            case JOIN_TEAM_ACTIVITY:
                if (object.getType() != OoiType.TEAM_ACTIVITY) {
                    return false;
                }
                TeamActivity activityToJoin = (TeamActivity) object;
                // Joining directly needs PUBLIC visibility and no existing participation.
                return !(TeamActivityChecks.isParticipant(activityToJoin, context) ||
                        activityToJoin.getVisibility() != TeamActivitySnippet.Visibility.PUBLIC);
            case ACCEPT_TEAM_ACTIVITY_INVITATION:
            case REJECT_TEAM_ACTIVITY_INVITATION:
                if (object.getType() != OoiType.TEAM_ACTIVITY) {
                    return false;
                }
                TeamActivity invitingActivity = (TeamActivity) object;
                // Accept and reject share one rule: an invitation exists and has not been answered
                // yet.
                return TeamActivityChecks.isInvited(invitingActivity, context) &&
                        !TeamActivityChecks.hasAnsweredInvitation(invitingActivity, context);
            case REQUEST_TEAM_ACTIVITY_JOIN:
                if (object.getType() != OoiType.TEAM_ACTIVITY) {
                    return false;
                }
                TeamActivity activityToRequest = (TeamActivity) object;
                // A request to join is offered when the user is not a participant, has no request
                // pending, is not the organizer, and the activity's visibility is not PRIVATE.
                return !(TeamActivityChecks.isParticipant(activityToRequest, context) ||
                        TeamActivityChecks.hasPendingRequest(activityToRequest, context) ||
                        TeamActivityChecks.isOrganizer(activityToRequest, context) ||
                        activityToRequest.getVisibility() == TeamActivitySnippet.Visibility.PRIVATE);
            case REQUEST_CANCEL_TEAM_ACTIVITY:
            case CANCEL_TEAM_ACTIVITY:
                if (object.getType() != OoiType.TEAM_ACTIVITY) {
                    return false;
                }
                // Both cancel steps are limited to the organizer of the activity.
                return TeamActivityChecks.isOrganizer((TeamActivity) object, context);
            case OPEN_INQUIRE:
                // Inquiry is offered for inquirable items. A hut flagged
                // IS_OFFICIAL_AV_MOUNTAIN_HUT also gets it, even when it is not inquirable.
                if (OoiDetailedChecks.isInquirable(object)) {
                    return true;
                }
                if (object.getType() == OoiType.HUT) {
                    Hut hut = (Hut) object;
                    return hut.hasHutInfo(HutInfo.IS_OFFICIAL_AV_MOUNTAIN_HUT);
                }
                return false;
            case OPEN_GALLERY:
                // Needs an images list and at least one gallery item from OoiListHelper. The null
                // check short-circuits, so getGalleryItems is not called when the images are null.
                return !(object.getImages() == null ||
                        OoiListHelper.getGalleryItems(object).isEmpty());
            case OPEN_DESCRIPTION:
                // Because && binds tighter than ||, this reads as: texts present, and not both
                // short and long text missing. Example: empty short text with a present long text
                // gives !(false || (true && false)), which is true.
                return !(object.getTexts() == null ||
                        !TextHelper.hasText(object.getTexts().getShort()) &&
                                !TextHelper.hasText(object.getTexts().getLong()));
            case OPEN_DETAILS:
                // Whether details, a roadbook and the other detail pages can be shown is left to
                // each fragment's own static check.
                return OoiDetailsFragment.canShowDetails(object);
            case OPEN_ROADBOOK:
                return RoadbookFragment.hasRoadbook(object);
            case OPEN_GETTING_THERE_MODULE:
                // Getting-there info also needs access to premium content.
                return GettingThereFragment.hasGettingThereInfo(object) &&
                        isAccessAllowed(object);
            case OPEN_CLASSIFIED_POI_DESCRIPTION:
                return ClassifiedPoiDescriptionFragment.hasDescription(object);
            case OPEN_CURRENT_RISKS:
                return CurrentRisksFragment.hasRisks(object);
            case OPEN_CURRENT_WEATHER:
                return CurrentWeatherFragment.hasWeather(object);
            case OPEN_LITERATURE:
                return LiteratureFragment.hasLiterature(object);
            case OPEN_REVIEWS:
            case OPEN_QUESTIONS:
                // The review and question lists need items that are both published and accessible.
                return isPublished(object) && isAccessAllowed(object);
            case OPEN_STATISTICS:
                return StatisticsFragment.hasStatistics(object);
            case OPEN_SHOP_URL:
                // Only literature can have a shop URL. Every other type returns false.
                if (object.getType() == OoiType.LITERATURE) {
                    return ((Literature) object).getShopUrl() != null;
                }
                return false;
            case OPEN_STAGES:
                // Stage and related-content lists are offered when OoiListHelper finds at least
                // one entry.
                return !OoiListHelper.getStages(object).isEmpty();
            case OPEN_PART_OF_STAGES:
                return !OoiListHelper.getPartOfStages(object).isEmpty();
            case OPEN_OOIS:
                return !OoiListHelper.getRelatedOois(object).isEmpty();
            case OPEN_RESPONSIBLES: {
                Facility facility = object.getType() == OoiType.FACILITY ? (Facility) object : null;
                // Needs a facility whose responsible persons list is not empty.
                return facility != null && facility.getResponsiblePersons().size() > 0;
            }
            case OPEN_CURRENT_INFORMATION:
                return CurrentInformationFragment.hasCurrentInformation(object);
            case OPEN_SKIPASSES:
                return SkipassFragment.hasSkipasses(object);
            case OPEN_REST_STOPS:
            case OPEN_SKI_RESORT_REST_STOPS:
                // Both rest-stop actions use the same list from OoiListHelper. In perform they
                // differ only in the screen title.
                return !OoiListHelper.getRestStops(object).isEmpty();
            case OPEN_SKI_LODGINGS:
                return !OoiListHelper.getSkiLodgings(object).isEmpty();
            case OPEN_TOUR_RECOMMENDATIONS:
                return !OoiListHelper.getTourRecommendations(object).isEmpty();
            case OPEN_TRANSIT_TOURS:
                return !OoiListHelper.getTransitTours(object).isEmpty();
            case OPEN_ACCESS_TOURS:
                return !OoiListHelper.getAccessTours(object).isEmpty();
            case OPEN_ACCESSIBILITY_REPORT:
                return !OoiListHelper.getAccessibilityReports(object).isEmpty();
            case OPEN_CONTACT:
                return ContactFragment.hasContact(object);
            case OPEN_SKI_RESORT_CURRENT_INFORMATION:
                return SkiResortInfoFragment.hasSkiInfo(object);
            case OPEN_AUTHOR:
                // The author link needs meta, an author and an author id, and the item must be
                // published. The source check below has the same shape.
                return !(object.getMeta() == null || object.getMeta().getAuthor() == null ||
                        object.getMeta().getAuthor().getId() == null) && isPublished(object);
            case OPEN_SOURCE:
                return !(object.getMeta() == null || object.getMeta().getSource() == null ||
                        object.getMeta().getSource().getId() == null) && isPublished(object);
            case OPEN_ALL_DATES:
                return AllDatesFragment.hasAllDates(object);
            case OPEN_POI_RECOMMENDATIONS:
                return !OoiListHelper.getPoiRecommendations(object).isEmpty();
            // For an item not yet downloaded, all of these must hold: it is published, the
            // dms__enabled flag is on, or it is owned; it is not unsynced; it is one of the nine
            // listed types; there is an offline entitlement (destination_app__enabled together
            // with offline__enabled, offline capability, or a paid user); and premium access is
            // allowed. The downloaded shortcut keeps REMOVE_DOWNLOAD reachable when these rules
            // would now fail.
            case REQUEST_DOWNLOAD:
            case DOWNLOAD:
            case DOWNLOAD_WITHOUT_IMAGES:
            case REMOVE_DOWNLOAD:
                // Already downloaded content is always available
                return StorageInfo.isDownloaded(context, object.getId()) ||
                        (isPublished(object) || context.getResources().getBoolean(com.zendelix.navigation.R.bool.dms__enabled) || isOwnedContent(context, object)) &&
                        !isUnsyncedContent(context, object) &&
                        (object.getType() == OoiType.TOUR ||
                                object.getType() == OoiType.TRACK || object.getType() == OoiType.POI ||
                                object.getType() == OoiType.EVENT || object.getType() == OoiType.LODGING ||
                                object.getType() == OoiType.HUT || object.getType() == OoiType.SKIRESORT ||
                                object.getType() == OoiType.OFFER || object.getType() == OoiType.FACILITY) &&
                        ((context.getResources().getBoolean(com.zendelix.navigation.R.bool.destination_app__enabled) && context.getResources().getBoolean(com.zendelix.navigation.R.bool.offline__enabled)) ||
                                OfflineCapability.isAvailable(context) || isUserLoggedInWithPremium(context)) &&
                        isAccessAllowed(object);
            case FLIGHT_3D:
                // 3D flight needs a tour, ski resort or track, premium access, and either a
                // membership level above 1 or offline capability.
                return (object.getType() == OoiType.TOUR || object.getType() == OoiType.SKIRESORT ||
                        object.getType() == OoiType.TRACK) &&
                        isAccessAllowed(object) && (hasMembershipLevel(context) || OfflineCapability.isAvailable(context));
            case FLIGHT_VIDEO_CREATION:
                // There are two separate paths. A tour without PLAN qualifies when the
                // flight_video__enabled flag is on, with no membership check. An owned track
                // qualifies for a pro user or when offline capability exists.
                return (context.getResources().getBoolean(com.zendelix.navigation.R.bool.flight_video__enabled) && object.getType() == OoiType.TOUR
                        && !((Tour) object).hasLabel(Label.PLAN)) ||
                        (object.getType() == OoiType.TRACK && isOwnedContent(context, object) &&
                                (isProUser2(context) || OfflineCapability.isAvailable(context)));
            case PUBLISH_TRACK: {
                // Offered only for tracks whose workflow is not yet PUBLISHED.
                return object.getType() == OoiType.TRACK &&
                        object.getMeta().getWorkflow() != Meta.WorkflowState.PUBLISHED;
            }
            case OPEN_ORGANIZATION_TOURS:
            case OPEN_ORGANIZATION_LISTS:
            case OPEN_ORGANIZATION_CONDITIONS:
            case OPEN_AUTHORS:
            case OPEN_LODGINGS:
            case OPEN_HUTS:
            case OPEN_POIS:
                // The organization list actions apply only to organizations. perform queries their
                // content by the organization's id.
                return object.getType() == OoiType.ORGANIZATION;
            case OPEN_OPENING_HOURS:
                // Either free-text business hours or structured opening hours is enough.
                return (object.getTexts().getBusinessHours() != null ||
                        OoiDetailedChecks.getOpeningHours(object) != null);
            case OPEN_CONDITIONS:
                // Needs community info with at least one recorded condition.
                return object.getCommunityInfo() != null && object.getCommunityInfo().getConditionCount() > 0;
            case OPEN_BOOKING:
                // Booking applies to an inquirable lodging or to an official mountain hut. Even
                // then, the booking pair must have a non-empty first element, because perform
                // opens that element as the URL.
                boolean isHutBookingOoi = object.getType() == OoiType.HUT &&
                        ((Hut) object).getHutInfo().contains(HutInfo.IS_OFFICIAL_AV_MOUNTAIN_HUT);
                if ((object.getType() != OoiType.LODGING || !OoiDetailedChecks.isInquirable(object)) && !isHutBookingOoi) {
                    return false;
                }
                Pair<String, String> bookingPair = OoiListHelper.getBookingPair(object);
                return !(bookingPair == null || bookingPair.first == null || bookingPair.first.isEmpty());
            case OPEN_WEBSITE:
                String website = OoiListHelper.getWebsite(object);
                return website != null && !website.isEmpty();
            case PLAN_A_ROUTE:
            case OPEN_GETTING_THERE_DIALOG:
                // Both routing actions need a point and premium access.
                return object.getPoint() != null && isAccessAllowed(object);
            case OPEN_FACILITY_DOCUMENTS:
                return object.getType() == OoiType.FACILITY && !((Facility) object).getDocuments().isEmpty();
            case OPEN_SIGNPOST_DETAILS:
                return SignpostDetailsFragment.hasSignpostDetails(object);
            case NEW_CONDITION:
                // Conditions can be reported for five types, and only by a logged-in user with
                // access.
                return (object.getType() == OoiType.TOUR || object.getType() == OoiType.TRACK ||
                        object.getType() == OoiType.POI || object.getType() == OoiType.HUT ||
                        object.getType() == OoiType.SKIRESORT) && isLoggedIn(context) &&
                        isAccessAllowed(object);
            case NEW_REVIEW:
            case NEW_QUESTION:
                // Reviews and questions are excluded for organizations, images and planned tours.
                // Login is not checked here.
                return isAccessAllowed(object) && object.getType() != OoiType.ORGANIZATION &&
                        !(object.getType() == OoiType.TOUR && ((Tour) object).hasLabel(Label.PLAN)) &&
                        object.getType() != OoiType.IMAGE;
            case NEW_TASK:
                // Tasks and inspections depend on the dms__enabled flag and apply only to
                // facilities. NEW_INSPECTION below uses the identical rule.
                return context.getResources().getBoolean(com.zendelix.navigation.R.bool.dms__enabled) &&
                        object.getType() == OoiType.FACILITY;
            case NEW_INSPECTION:
                return context.getResources().getBoolean(com.zendelix.navigation.R.bool.dms__enabled) &&
                        object.getType() == OoiType.FACILITY;
            case START_NAVIGATION:
                DeveloperSettings settings = OAApplication.getDeveloperSettings(context);
                // Needs navigation support, a tour or track, premium access, and loaded developer
                // settings whose isEnabled is false. Null settings give false.
                return NavigationSupport.isNavigationEnabled(context) && (object.getType() == OoiType.TOUR ||
                        object.getType() == OoiType.TRACK) && isAccessAllowed(object) &&
                        settings != null && !settings.isEnabled();
            case USE_AS_TEMPLATE:
                // Templates need the track_recorder__enabled flag, a track or tour, and premium
                // access.
                return context.getResources().getBoolean(com.zendelix.navigation.R.bool.track_recorder__enabled) &&
                        (object.getType() == OoiType.TRACK || object.getType() == OoiType.TOUR) &&
                        isAccessAllowed(object);
            case CONNECTED_ACCOUNTS_SEND_ROUTE: {
                User user = CurrentUserStore.get(context).getValue();
                // Sending a route needs a tour and a logged-in user with at least one connected
                // account.
                return object.getType() == OoiType.TOUR && user != null &&
                        user.getConnectedAccounts() != null &&
                        !user.getConnectedAccounts().isEmpty();
            }
            case EXPORT_GPX:
                // GPX export needs a synced tour or track that is accessible and is either
                // published or owned.
                return (object.getType() == OoiType.TOUR ||
                        object.getType() == OoiType.TRACK) && isAccessAllowed(object) &&
                        !isUnsyncedContent(context, object) && (isPublished(object) ||
                        isOwnedContent(context, object));
            case COPY_ROUTE:
                return (object.getType() == OoiType.TOUR && isAccessAllowed(object) &&
                        (isPublished(object) || isOwnedContent(context, object)));
            case CREATE_TEAM_ACTIVITY:
                return object.getType() == OoiType.TOUR;
            case MAKE_VIDEO:
                return context.getResources().getBoolean(com.zendelix.navigation.R.bool.flight_video__enabled) &&
                        object.getType() == OoiType.TOUR &&
                        (isProUser2(context) || OfflineCapability.isAvailable(context));
            case SET_PUBLIC:
                // Publishing is offered for tours and social groups. perform's SET_PUBLIC handles
                // only these two types.
                return object.getType() == OoiType.TOUR || object.getType() == OoiType.SOCIAL_GROUP;
            case BOOKMARK:
                // Bookmarks exclude seven types (images, users, organizations, landing, custom and
                // knowledge pages, comments), and the item must be published or owned.
                return object.getType() != OoiType.IMAGE && object.getType() != OoiType.USER &&
                        object.getType() != OoiType.ORGANIZATION && object.getType() != OoiType.LANDING_PAGE &&
                        object.getType() != OoiType.CUSTOM_PAGE && object.getType() != OoiType.KNOWLEDGE_PAGE &&
                        object.getType() != OoiType.COMMENT && (isPublished(object) || isOwnedContent(context, object));
            case CHALLENGE_SIGNUP:
            case CHALLENGE_LEAVE:
            case REQUEST_CHALLENGE_LEAVE:
            case OPEN_RELATED_TRACKS:
            case OPEN_CHALLENGES_LEADERBOARD:
            case OPEN_ORGANIZATION:
            case CHALLENGE_POI_CHECK_IN:
                // These challenge actions only need the item to be a challenge.
                return object.getType() == OoiType.CHALLENGE;
            case REQUEST_CHALLENGE_SIGNUP:
                // Signing up through the confirmation dialog needs terms text, because that dialog
                // uses the terms as its message.
                return object.getType() == OoiType.CHALLENGE &&
                        object.getTexts() != null &&
                        object.getTexts().getTerms() != null;
            case OPEN_CHALLENGES_REWARDS:
                // The rewards link needs a prize button URL, which perform opens.
                return object.getType() == OoiType.CHALLENGE &&
                        ((Challenge) object).getPrizeButtonUrl() != null;
            case OPEN_SOCIAL_GROUPS_PARTICIPANTS:
                return object.getType() == OoiType.SOCIAL_GROUP;
            case OPEN_TEAM_ACTIVITY_RELATED_OOI:
                // Needs target content, because perform opens it as a detail.
                return object.getType() == OoiType.TEAM_ACTIVITY &&
                        ((TeamActivity) object).getTargetContent() != null;
            case ADD_TEAM_ACTIVITY_PARTICIPANTS:
                return object.getType() == OoiType.TEAM_ACTIVITY;
            case OPEN_HOMEPAGE:
                return OoiDetailedChecks.getHomepage(object) != null;
            case CALL_PHONE:
                return OoiDetailedChecks.getPhone(object) != null;
        }
        // Actions without a case above are offered for every item.
        return true;
    }

    /**
     * Runs the action without an extra parameter, through performWithParam.
     */
    public void perform(@NonNull final ActionFragment host,
            @NonNull final OoiDetailed object,
            @Nullable final List<Pair<View, String>> transitionElements) {
        performWithParam(host, object, transitionElements, null);
    }

    /**
     * Carries out the action through the host fragment. Only START_NAVIGATION, USE_AS_TEMPLATE,
     * COPY_ROUTE and MAKE_VIDEO pass param on; the rest ignore it. The method does not re-check
     * isAvailableFor, and several cases cast object to a subtype, so callers filter with
     * isAvailableFor first.
     */
    public void performWithParam(@NonNull final ActionFragment host,
            @NonNull final OoiDetailed object,
            @Nullable final List<Pair<View, String>> transitionElements,
            @Nullable final String param) {
        // Fragment transactions and dialogs are not allowed once the host's state is saved, so in
        // that state, or when the host is detached, the action is dropped silently.
        if (host.isStateSaved() || host.isDetached()) {
            return;
        }

        final Context context = host.getContext();
        final FragmentActivity activity = host.getActivity();
        // Both are needed below: the context for resources and repositories, and the activity for
        // starting the offline service.
        if (context == null || activity == null) {
            return;
        }

        switch (this) {
            case CALL_CELL_PHONE:
                if (object.getType() == OoiType.ORGANIZATION) {
                    // Dials the organization's cell phone number. Other types do nothing.
                    host.startActivity(IntentHelper.createDialIntent(((Organization) object).getContact().getCellPhone()));
                }
                break;

            case CLAIM_RESPONSIBILITY:
                // Claiming waits for DownloadHelper's responsibility check, which hands a user to
                // claimFacilityResponsibility.
                DownloadHelper.requestResponsibilityCheck(host, user -> claimFacilityResponsibility(object, context, host, user));
                break;

            case EMAIL:
                if (object.getType() == OoiType.ORGANIZATION) {
                    // createEmailIntent may return null. In that case nothing is started.
                    Intent intent = IntentHelper.createEmailIntent(context, ((Organization) object).getContact().getEmail());
                    if (intent != null) {
                        host.startActivity(intent);
                    }
                }
                break;

            case FOLLOW:
                if (object instanceof Basket) {
                    // Following means starring a basket. The owner check must pass before
                    // toggleStarredBasket stars or unstars it.
                    DownloadHelper.requestOwnerCheck(host, success -> toggleStarredBasket(context, object, host, success));
                }
                break;

            case REQUEST_CONVERT_PLAN_TO_ROUTE:
                // The dialog is tagged with this action's name. Nothing on the tour changes at
                // this step.
                host.showDialog(ChoiceDialogFragment.builder()
                        .setMessage(host.getString(com.zendelix.navigation.R.string.createRoute_check))
                        .setPositiveButton(host.getString(com.zendelix.navigation.R.string.complete_tour))
                        .setNegativeButton(host.getString(com.zendelix.navigation.R.string.cancel))
                        .build(), REQUEST_CONVERT_PLAN_TO_ROUTE.name());
                break;

            case CONVERT_PLAN_TO_ROUTE: {
                Tour tour = (Tour) object;
                // Copies the labels into a new set, so removing PLAN does not change the tour's
                // own collection. A null label list becomes an empty set.
                Set<Label> labels = tour.getLabels() != null ?
                        new HashSet<>(tour.getLabels()) : new HashSet<>();
                labels.remove(Label.PLAN);

                // Rebuilds the tour without PLAN and with tags from Utils.generateTagsFor.
                // tryUpdate may return null, and then no request runs. When the request finishes,
                // tourUpdateListener opens TourActions in EDIT_TOUR mode and syncs tours.
                BaseRequest<Tour> request = RepositoryManager.instance(context).getTours()
                        .tryUpdate(tour.newBuilder().labels(labels)
                                .properties(Utils.generateTagsFor(context, tour))
                                .build());
                if (request != null) {
                    request.async(tourUpdateListener(host, TourActions.TourAction.EDIT_TOUR));
                }
                break;
            }

            case REQUEST_CONVERT_TRACK_TO_ROUTE:
                host.showDialog(ChoiceDialogFragment.builder()
                        .setMessage(host.getString(com.zendelix.navigation.R.string.createRoute_text))
                        .setPositiveButton(host.getString(com.zendelix.navigation.R.string.createRoute))
                        .setNegativeButton(host.getString(com.zendelix.navigation.R.string.cancel))
                        .build(), REQUEST_CONVERT_TRACK_TO_ROUTE.name());
                break;

            case CONVERT_TRACK_TO_ROUTE: {
                Track track = (Track) object;
                // Imports the track by id as a new tour, using the application context. When the
                // import finishes, the listener opens the resulting tour in CONVERT_TRACK mode.
                BaseRequest<Tour> request = RepositoryManager.instance(context.getApplicationContext()).getTours()
                        .importTrack(track.getId());
                if (request != null) {
                    request.async(tourUpdateListener(host, TourActions.TourAction.CONVERT_TRACK));
                }
                break;
            }

            case TOGGLE_ON_MY_MAP:
                // Runs the My Map check first; toggleMyMap then adds or removes the item.
                DownloadHelper.requestMyMapCheck(host, success -> toggleMyMap(context, object, host, success));
                break;

            case LEAVE_SOCIAL_GROUP:
                // The group and team-activity membership calls pass a null listener, so no result
                // is reported back from here.
                RepositoryManager.instance(context).getSocialGroups().leave(object.getId()).async(null);
                break;

            case JOIN_SOCIAL_GROUP:
                RepositoryManager.instance(context).getSocialGroups().join(object.getId()).async(null);
                break;

            case ACCEPT_SOCIAL_GROUP_INVITATION:
                RepositoryManager.instance(context).getSocialGroups().accept(object.getId()).async(null);
                break;

            case REJECT_SOCIAL_GROUP_INVITATION:
                RepositoryManager.instance(context).getSocialGroups().reject(object.getId()).async(null);
                break;

            case REQUEST_SOCIAL_GROUP_JOIN:
                RepositoryManager.instance(context).getSocialGroups().request(object.getId()).async(null);
                break;

            case LEAVE_TEAM_ACTIVITY:
                RepositoryManager.instance(context).getTeamActivities().leave(object.getId()).async(null);
                break;

            case JOIN_TEAM_ACTIVITY:
                RepositoryManager.instance(context).getTeamActivities().join(object.getId()).async(null);
                break;

            case ACCEPT_TEAM_ACTIVITY_INVITATION:
                RepositoryManager.instance(context).getTeamActivities().accept(object.getId()).async(null);
                break;

            case REJECT_TEAM_ACTIVITY_INVITATION:
                RepositoryManager.instance(context).getTeamActivities().reject(object.getId()).async(null);
                break;

            case REQUEST_TEAM_ACTIVITY_JOIN:
                RepositoryManager.instance(context).getTeamActivities().request(object.getId()).async(null);
                break;

            case REQUEST_CANCEL_TEAM_ACTIVITY:
                // Confirmation dialog for cancelling. The cancel request is sent by
                // CANCEL_TEAM_ACTIVITY.
                host.showDialog(ChoiceDialogFragment.builder()
                        .setMessage(context.getString(com.zendelix.navigation.R.string.teamActivityCancelTeamActivityAlertMessage))
                        .setPositiveButton(context.getString(com.zendelix.navigation.R.string.teamActivity_cancelTour))
                        .setNegativeButton(context.getString(com.zendelix.navigation.R.string.cancel))
                        .setCancelable(true)
                        .build(), REQUEST_CANCEL_TEAM_ACTIVITY.name());
                break;

            case CANCEL_TEAM_ACTIVITY:
                // Cancels the activity. onTeamActivityCancelled then syncs team activities and
                // refreshes the host, whatever the result.
                RepositoryManager.instance(context).getTeamActivities().cancel(
                        (TeamActivity) object).async(result -> onTeamActivityCancelled(context, host, result));
                break;

            case OPEN_GALLERY: {
                // One gallery item opens the gallery directly, flagged when the item itself is an
                // image. Several items open a list screen limited to 4 and without a header. No
                // items does nothing.
                List<String> uuids = OoiListHelper.getGalleryItems(object);
                if (!uuids.isEmpty()) {
                    NavigationFragment fragment;
                    if (uuids.size() == 1) {
                        fragment = GalleryFragment.newInstance(uuids, object.getType() == OoiType.IMAGE);
                    } else {
                        fragment = ListScreenFactory.create(com.zendelix.navigation.R.string.gallery,
                                ListConfigBuilder.create()
                                        .setLimit(4)
                                        .setIds(uuids)
                                        .setShowHeader(false)
                                        .build());
                    }

                    host.getNavigator().navigateTo(fragment, transitionElements);
                }
            }
            break;

            case OPEN_DESCRIPTION:
                // The description opens as a dialog. Its last argument tells the fragment whether
                // the item is a knowledge page.
                host.showDialog(
                        DescriptionFragment.newInstance(context, object, object.getType() == OoiType.KNOWLEDGE_PAGE)
                        , OPEN_DESCRIPTION.name());
                break;

            case OPEN_DETAILS:
                host.showFragment(OoiDetailsFragment.createInstance());
                break;

            case OPEN_ROADBOOK:
                host.showFragment(RoadbookFragment.newInstance());
                break;

            case OPEN_GETTING_THERE_MODULE:
                host.showFragment(GettingThereFragment.newInstance());
                break;

            case OPEN_CLASSIFIED_POI_DESCRIPTION:
                host.showFragment(ClassifiedPoiDescriptionFragment.newInstance());
                break;

            case OPEN_CURRENT_RISKS:
                host.showFragment(CurrentRisksFragment.newInstance());
                break;

            case OPEN_CURRENT_WEATHER:
                host.showFragment(CurrentWeatherFragment.newInstance());
                break;

            case OPEN_LITERATURE:
                // Literature passes its ids and titles, both taken from OoiListHelper.
                host.showFragment(LiteratureFragment.newInstance(context,
                        OoiListHelper.getLiteratureIds(object),
                        OoiListHelper.getLiteratureTitles(object)));
                break;

            case OPEN_REVIEWS:
                host.showFragment(OoiListScreen.create(OoiListScreen.ListType.REVIEWS, object));
                break;

            case OPEN_QUESTIONS:
                host.showFragment(OoiListScreen.create(OoiListScreen.ListType.QUESTIONS, object));
                break;

            case OPEN_STATISTICS:
                host.showFragment(StatisticsFragment.newInstance(object.getId()));
                break;

            case SET_PUBLIC:
                // Only tours and social groups are handled. Any other type does nothing.
                switch (object.getType()) {
                    case TOUR: {
                        Tour tour = (Tour) object;
                        // Copies the tour with its workflow set to PUBLISHED. publishTourListener
                        // then goes back two screens and syncs tours.
                        RepositoryManager.instance(context).getTours().tryUpdate(tour.newBuilder().meta(
                                tour.getMeta().newBuilder().workflow(Meta.WorkflowState.PUBLISHED).build()
                        ).build()).async(publishTourListener(host));
                        break;
                    }

                    case SOCIAL_GROUP: {
                        SocialGroup socialGroup = (SocialGroup) object;
                        // Makes the group PUBLIC. socialGroupUpdateListener then goes back two
                        // screens and syncs social groups.
                        RepositoryManager.instance(context).getSocialGroups()
                                .tryUpdate(socialGroup.newBuilder().groupState(GroupState.PUBLIC).build())
                                .async(socialGroupUpdateListener(host));
                        break;
                    }

                    default:
                        break;
                }
                break;

            case OPEN_SOCIAL_PROFILE_YOUTUBE:
                // Social profile links apply only to organizations. They open through openUrl,
                // which falls back to an in-app web view when no intent is available.
                if (object.getType() == OoiType.ORGANIZATION) {
                    openUrl(host,
                            ((Organization) object).getWebProfile().getYoutube());
                }
                break;

            case OPEN_SOCIAL_PROFILE_FACEBOOK:
                if (object.getType() == OoiType.ORGANIZATION) {
                    openUrl(host,
                            ((Organization) object).getWebProfile().getFacebook());
                }
                break;

            case OPEN_SOCIAL_PROFILE_INSTAGRAM:
                if (object.getType() == OoiType.ORGANIZATION) {
                    openUrl(host,
                            ((Organization) object).getWebProfile().getInstagram());
                }
                break;

            case OPEN_SOCIAL_PROFILE_TWITTER:
                if (object.getType() == OoiType.ORGANIZATION) {
                    openUrl(host,
                            ((Organization) object).getWebProfile().getTwitter());
                }
                break;

            case OPEN_SOCIAL_PROFILE_GOOGLE:
                if (object.getType() == OoiType.ORGANIZATION) {
                    openUrl(host,
                            ((Organization) object).getWebProfile().getGoogle());
                }
                break;

            case OPEN_SOCIAL_PROFILE_LINKED_IN:
                if (object.getType() == OoiType.ORGANIZATION) {
                    openUrl(host,
                            ((Organization) object).getWebProfile().getLinkedIn());
                }
                break;

            case OPEN_SOCIAL_PROFILE_XING:
                if (object.getType() == OoiType.ORGANIZATION) {
                    openUrl(host,
                            ((Organization) object).getWebProfile().getXing());
                }
                break;

            case OPEN_SHOP_URL: {
                // Records the shop visit with the category title before opening the URL.
                // ensureHttpUrl prepares the address for the intent, and a null intent means
                // nothing opens.
                String shopUrl = ((Literature) object).getShopUrl();
                LowMemoryHandler.trackShopVisit(object.getCategory().getTitle(), shopUrl);
                Intent intent = IntentHelper.createUrlIntent(host.requireContext(), UrlUtils.ensureHttpUrl(shopUrl));
                if (intent != null) {
                    host.startActivity(intent);
                }
                break;
            }

            case OPEN_STAGES:
                host.showFragment(ListScreenFactory.create(com.zendelix.navigation.R.string.stages,
                        ListConfigBuilder.create().setOois(OoiListHelper.getStages(object))));
                break;

            case OPEN_PART_OF_STAGES:
                // Merges the part-of stages with the additional stages. More than one entry opens
                // a list. Otherwise the first entry opens as a detail, using the current item's
                // type.
                List<String> stages = OoiListHelper.getPartOfStages(object);
                stages.addAll(OoiListHelper.getAdditionalStages(object));

                if (stages.size() > 1) {
                    host.getNavigator().navigateTo(ContentListFactory.FACTORY.create(
                            host.getString(com.zendelix.navigation.R.string.stages),
                            ListConfigBuilder.create().setOois(stages)), null);
                } else {
                    // Open directly if it is only one stage
                    host.getNavigator().navigateTo(
                            ActionFragment.createDetail(stages.get(0), object.getType()),
                            null);
                }
                break;

            case OPEN_OOIS:
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.related_content),
                                ListConfigBuilder.create().setOois(OoiListHelper.getRelatedOois(object))),
                        null);
                break;

            case OPEN_RESPONSIBLES:
                // Lists the responsible persons by id in a list-only view. An empty list does
                // nothing.
                Facility facility = object.getType() == OoiType.FACILITY ? (Facility) object : null;
                if (facility != null && !facility.getResponsiblePersons().isEmpty()) {
                    host.getNavigator().navigateTo(
                            ContentListFactory.FACTORY.createWithViewTypes(
                                    host.getString(com.zendelix.navigation.R.string.responsiblePersons), false, 0, new ContentListFactory.ViewType[]{
                                            ContentListFactory.ViewType.LIST}, ListConfigBuilder.create()
                                            .setOois(CollectionUtils.asIdList(facility.getResponsiblePersons()))), null);
                }
                break;

            case OPEN_CURRENT_INFORMATION:
                host.showFragment(CurrentInformationFragment.newInstance());
                break;

            case OPEN_SKIPASSES:
                host.showFragment(SkipassFragment.newInstance(context));
                break;

            case OPEN_REST_STOPS:
                // Related lists such as rest stops, lodgings and recommendations open as content
                // lists built from the ids OoiListHelper returns.
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.reststops),
                                ListConfigBuilder.create().setOois(OoiListHelper.getRestStops(object))),
                        null);
                break;

            case OPEN_TASKS:
                host.showFragment(OoiListScreen.create(OoiListScreen.ListType.TASKS, object));
                break;

            case OPEN_SKI_RESORT_REST_STOPS:
                // Uses the same rest-stop list as OPEN_REST_STOPS. Only the title differs.
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.skiresort_reststops),
                                ListConfigBuilder.create().setOois(OoiListHelper.getRestStops(object))), null);
                break;

            case OPEN_SKI_LODGINGS:
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.lodgings),
                                ListConfigBuilder.create().setOois(OoiListHelper.getSkiLodgings(object))), null);
                break;

            case OPEN_TOUR_RECOMMENDATIONS:
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.poi_tourRecommendations),
                                ListConfigBuilder.create().setOois(OoiListHelper.getTourRecommendations(object))),
                        null);
                break;

            case OPEN_TRANSIT_TOURS:
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.transitionsToFurtherHuts),
                                ListConfigBuilder.create().setOois(OoiListHelper.getTransitTours(object))), null);
                break;

            case OPEN_ACCESS_TOURS:
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.access_tours_section_title),
                                ListConfigBuilder.create().setOois(OoiListHelper.getAccessTours(object))), null);
                break;

            case OPEN_ACCESSIBILITY_REPORT:
                // A single report opens as a detail of type ACCESSIBILITY_REPORT. Any other count
                // opens an unlimited list.
                List<String> accessibilityReports = OoiListHelper.getAccessibilityReports(object);
                if (accessibilityReports.size() == 1) {
                    host.getNavigator().navigateTo(ActionFragment.createDetail(
                            accessibilityReports.get(0), OoiType.ACCESSIBILITY_REPORT), null);
                } else {
                    host.showFragment(ListScreenFactory.create(com.zendelix.navigation.R.string.accessibility,
                            ListConfigBuilder.create().setNoLimit()
                                    .setOois(accessibilityReports)));
                }

                break;

            case OPEN_CONTACT:
                host.showFragment(ContactFragment.newInstance());
                break;

            case OPEN_SKI_RESORT_CURRENT_INFORMATION:
                host.showFragment(SkiResortInfoFragment.create());
                break;

            case OPEN_INQUIRE:
                // The inquiry URL comes from the host's config for this item and is shown in an
                // in-app web view.
                host.getNavigator().navigateTo(
                        WebViewFragment.newInstance(host.getConfig().projectX().inquireUrl(object)), null);
                break;

            case OPEN_AUTHOR:
                host.getNavigator().navigateTo(
                        ProfileScreen.newInstance(object.getMeta().getAuthor()), transitionElements);
                break;

            case OPEN_SOURCE:
                // Repeats the source checks from isAvailableFor, so a missing source or source id
                // does nothing.
                Source source = object.getMeta() != null ? object.getMeta().getSource() : null;
                if (source != null && source.getId() != null) {
                    host.getNavigator().navigateTo(ActionFragment.createSource(source), transitionElements);
                }
                break;

            case OPEN_ALL_DATES:
                host.showFragment(AllDatesFragment.newInstance(context));
                break;

            case OPEN_POI_RECOMMENDATIONS:
                host.getNavigator().navigateTo(ContentListFactory.FACTORY.create(
                        host.getString(com.zendelix.navigation.R.string.nearby),
                        ListConfigBuilder.create().setOois(OoiListHelper.getPoiRecommendations(object))), null);
                break;

            case OPEN_MAP:
                host.showMap();
                break;

            case REQUEST_DOWNLOAD:
                // startOfflineDownload acts on the result of the download check: it opens the
                // save-offline page, offers removal, asks about media, or starts DOWNLOAD.
                DownloadHelper.requestDownloadCheck(host, success -> startOfflineDownload(host, context, object, transitionElements, success));
                break;

            case DOWNLOAD:
                // Starts SaveOfflineService with the item id and media enabled, then opens the
                // downloads screen.
                Intent saveWithMediaIntent = new Intent(activity, SaveOfflineService.class);
                saveWithMediaIntent.putExtra("ooi_id", object.getId());
                saveWithMediaIntent.putExtra("should_save_media", true);
                activity.startService(saveWithMediaIntent);
                host.startActivity(IntentHelper.createDownloadsIntent(context));
                break;

            case DOWNLOAD_WITHOUT_IMAGES:
                Intent saveWithoutMediaIntent = new Intent(activity, SaveOfflineService.class);
                saveWithoutMediaIntent.putExtra("ooi_id", object.getId());
                saveWithoutMediaIntent.putExtra("should_save_media", false);
                activity.startService(saveWithoutMediaIntent);
                host.startActivity(IntentHelper.createDownloadsIntent(context));
                break;

            case REMOVE_DOWNLOAD: {
                // Looks up the download id recorded for this item. A null id means nothing is
                // stored, so nothing is removed.
                String id = StorageInfo.getDownloadId(context, object.getId());
                if (id != null) {
                    OfflineDownloads.remove(context, CollectionUtils.wrap(id));
                }
            }
            break;

            case PLAN_A_ROUTE:
                // Opens an external map intent at the item's point.
                host.startActivity(IntentHelper.createMapIntent(context, object.getPoint()));
                break;

            case OPEN_GETTING_THERE_DIALOG:
                // When showOptionsDialog returns false, navigation to the item starts directly.
                if (!GettingThereFragment.showOptionsDialog(host, TAG_GETTING_THERE_DIALOG)) {
                    GettingThereFragment.openNavigationTo(host, object);
                }
                break;

            case OPEN_FACILITY_DOCUMENTS:
                // Non-facility items keep the empty list and fall through without doing anything.
                List<Document> documents = Collections.emptyList();
                if (object.getType() == OoiType.FACILITY) {
                    documents = ((Facility) object).getDocuments();
                }

                if (!documents.isEmpty()) {
                    List<FragmentFactory.FragmentItem> frgItems = new ArrayList<>();
                    // Documents without a URL are skipped. A missing title falls back to a
                    // formatted label that carries the document id.
                    for (Document document : documents) {
                        String url = document.getUrl();
                        if (url != null && !url.isEmpty()) {
                            Bundle args = new Bundle();
                            BundleUtils.put(args, "argument_document", document);
                            frgItems.add(FragmentFactory.createItem(
                                    document.getTitle() != null ? document.getTitle() :
                                            FormattedText.from(context, com.zendelix.navigation.R.string.document_value)
                                                    .arg(document.getId()).format(),
                                    null, DocumentFragment.class, args, false));
                        }
                    }

                    // More than one item opens a section that lists them, and exactly one opens
                    // directly. Example: two documents where one lacks a URL give one item, which
                    // opens directly.
                    if (frgItems.size() > 1) {
                        host.getNavigator().navigateTo(FragmentFactory.createSection(
                                host.getString(com.zendelix.navigation.R.string.document), frgItems), null);
                    } else if (frgItems.size() == 1) {
                        FragmentFactory.FragmentItem item = frgItems.get(0);
                        FragmentFactory.openItem(activity, host.getNavigator(), item);
                    }
                }

                break;
            case OPEN_SIGNPOST_DETAILS:
                host.showFragment(SignpostDetailsFragment.newInstance(object));
                break;
            case OPEN_BOOKING:
                // Opens the first element of the booking pair, which isAvailableFor required to be
                // non-empty.
                openUrl(host, OoiListHelper.getBookingPair(object).first);
                break;
            case OPEN_WEBSITE:
                String website = OoiListHelper.getWebsite(object);
                if (website != null) {
                    openUrl(host, website);
                }
                break;
            case OPEN_HOMEPAGE:
                openUrl(host, OoiDetailedChecks.getHomepage(object));
                break;
            case CALL_PHONE: {
                String phone = OoiDetailedChecks.getPhone(object);
                if (phone != null) {
                    host.startActivity(IntentHelper.createDialIntent(phone));
                }
                break;
            }
            case OPEN_HUTS:
                // The organization content lists query huts, sights, lodgings and tours filtered
                // by this organization's id.
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.huts),
                                ListConfigBuilder.create().setQuery(HutsContentQuery.builder()
                                        .organizationId(object.getId()).build())),
                        null);
                break;
            case OPEN_POIS:
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.sights),
                                ListConfigBuilder.create().setQuery(PoisContentQuery.builder()
                                        .organizationId(object.getId()).build())), null);
                break;
            case OPEN_LODGINGS:
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.lodgings),
                                ListConfigBuilder.create().setQuery(LodgingsContentQuery.builder()
                                        .organizationId(object.getId()).build())), null);
                break;
            case OPEN_OPENING_HOURS:
                host.showFragment(OpeningHoursFragment.newInstance());
                break;
            case OPEN_CONDITIONS:
                // The item's own conditions come from a related query of type CONDITIONS.
                // OPEN_ORGANIZATION_CONDITIONS instead queries by organization id.
                host.showFragment(ListScreenFactory.create(com.zendelix.navigation.R.string.currentConditions,
                        ListConfigBuilder.create().setRelated(RelatedQuery.builder()
                                .id(object.getId())
                                .type(RelatedQuery.Type.CONDITIONS)
                                .build())));
                break;
            case OPEN_ORGANIZATION_CONDITIONS:
                host.showFragment(ListScreenFactory.create(com.zendelix.navigation.R.string.currentConditions,
                        ListConfigBuilder.create().setQuery(ConditionsContentQuery.builder()
                                .organizationId(object.getId())
                                .build())));
                break;
            case OPEN_AUTHORS:
                // Authors are listed without the default limit.
                host.showFragment(ListScreenFactory.create(com.zendelix.navigation.R.string.authors,
                        ListConfigBuilder.create().setNoLimit().setQuery(AuthorsContentQuery.builder()
                                .organizationId(object.getId())
                                .build())));
                break;
            case OPEN_ORGANIZATION_LISTS:
                host.showFragment(ListScreenFactory.create(com.zendelix.navigation.R.string.lists,
                        ListConfigBuilder.create().setQuery(BasketsContentQuery.builder()
                                .organizationId(object.getId())
                                .build())));
                break;
            case OPEN_ORGANIZATION_TOURS:
                host.getNavigator().navigateTo(
                        ContentListFactory.FACTORY.create(
                                host.getString(com.zendelix.navigation.R.string.tours),
                                ListConfigBuilder.create().setQuery(ToursContentQuery.builder()
                                        .organizationId(object.getId())
                                        .build())), null);
                break;
            case START_NAVIGATION:
            case USE_AS_TEMPLATE:
                // Navigation and template share one flow. After the owner check,
                // startNavigationResult requests map interaction, and startNavigationOrTemplate
                // picks the mode from this constant. param reaches RouteFragment.
                DownloadHelper.requestOwnerCheck(host, success -> startNavigationResult(host, object, param, success));
                break;
            case CONNECTED_ACCOUNTS_SEND_ROUTE:
                // This case only closes the current screen.
                host.closeScreen();
                break;
            case NEW_CONDITION:
                // A passed owner check opens the condition form; a failed one goes back.
                DownloadHelper.requestOwnerCheck(host, success -> newConditionResult(host, object, success));
                break;
            case NEW_REVIEW:
            case NEW_QUESTION:
                // newReviewOrQuestionResult chooses REVIEW or QUESTION from this constant.
                DownloadHelper.requestOwnerCheck(host, success -> newReviewOrQuestionResult(host, object, success));
                break;
            case NEW_TASK:
                host.getNavigator().navigateTo(
                        TaskFragment.newInstance(null, false, OoiDetailedChecks.toSnippet(object)), null);
                break;
            case NEW_INSPECTION:
                host.getNavigator().navigateTo(
                        TaskFragment.newInstance(null, true, OoiDetailedChecks.toSnippet(object)), null);
                break;
            case FLIGHT_3D:
                // A 3D flight needs a network. When offline, a long toast is shown and the method
                // returns.
                if (!ConnectivityUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, com.zendelix.navigation.R.string.alert_3dflight_failedOffline, Toast.LENGTH_LONG).show();
                    return;
                }

                // With destination_app__enabled the flight opens without any check. Otherwise
                // requestFlight3dCheck decides, and flight3dResult opens the flight or the
                // FLIGHT_3D page.
                if (host.requireContext().getResources().getBoolean(com.zendelix.navigation.R.bool.destination_app__enabled)) {
                    Flight3dFragment fragment3D = Flight3dFragment.newInstance(object.getId(), object.getTitle());
                    host.getNavigator().navigateTo(fragment3D, null);
                } else {
                    DownloadHelper.requestFlight3dCheck(host, success -> flight3dResult(host, object, success));
                }
                break;
            case FLIGHT_VIDEO_CREATION:
                // Video creation reuses the My Map check. flightVideoResult opens the feature page
                // or the video screen, or shows an error dialog on failure.
                DownloadHelper.requestMyMapCheck(host, success -> flightVideoResult(context, host, object, success));
                break;
            case PUBLISH_TRACK:
                // Confirmation dialog for publishing a track, tagged with this action's name.
                host.showDialog(ChoiceDialogFragment.builder()
                        .setTitle(host.getString(com.zendelix.navigation.R.string.publish_track_modal_title))
                        .setMessage(host.getString(com.zendelix.navigation.R.string.publish_track_modal_text))
                        .setPositiveButton(host.getString(com.zendelix.navigation.R.string.ok))
                        .setNegativeButton(host.getString(com.zendelix.navigation.R.string.cancel))
                        .build(), PUBLISH_TRACK.name());
                break;
            case EXPORT_GPX:
                if (object.getType() == OoiType.TOUR || object.getType() == OoiType.TRACK) {
                    // When offline, an OK-only notice is shown under the EXPORT_GPX tag. When
                    // online, apps without the community__branded_community flag open the export
                    // dialog at once, and branded ones pass the owner check first.
                    if (!ConnectivityUtils.isNetworkAvailable(context)) {
                        host.showDialog(ChoiceDialogFragment.builder()
                                .setMessage(context.getString(com.zendelix.navigation.R.string.alert_gpx_export_failed_offline))
                                .setPositiveButton(context.getString(com.zendelix.navigation.R.string.ok))
                                .build(), EXPORT_GPX.name());
                    } else if (!host.getResources().getBoolean(com.zendelix.navigation.R.bool.community__branded_community)) {
                        host.showDialog(GpxExportFragment.newInstance(object), EXPORT_GPX.name());
                    } else {
                        DownloadHelper.requestOwnerCheck(host, success -> exportGpxResult(host, object, success));
                    }
                }
                break;
            case EXTENDED_ELEVATION_PROFILE:
                host.showDialog(ElevationProfileFragment.newInstance(object), null);
                break;
            case COPY_ROUTE:
                // Opens the copy screen with the item id and param.
                host.getNavigator().navigateTo(VideoFragment.newCopyInstance(object.getId(), param), null);
                break;
            case CREATE_TEAM_ACTIVITY:
                host.getNavigator().navigateTo(TeamActivityFragment.newInstance(object.getId()), null);
                break;
            case MAKE_VIDEO:
                DownloadHelper.requestMyMapCheck(host, success -> makeVideoResult(context, host, object, param, success));
                break;
            case BOOKMARK:
                // A passed owner check opens the bookmark dialog; a failed one goes back.
                DownloadHelper.requestOwnerCheck(host, success -> bookmarkResult(host, object, success));
                break;
            case CHALLENGE_SIGNUP:
                // Sends the signup. challengeSignupListener toasts, syncs and tracks only on
                // success.
                RepositoryManager.instance(context).getChallenges()
                        .signup((Challenge) object)
                        .async(challengeSignupListener(host, object));
                break;
            case REQUEST_CHALLENGE_SIGNUP:
                // The terms are formatted into the message. This action is only offered when terms
                // exist.
                host.showDialog(ChoiceDialogFragment.builder()
                        .setMessage(TextFormatter.format(object.getTexts().getTerms()).toString())
                        .setPositiveButton(context.getResources().getString(com.zendelix.navigation.R.string.challenge_acceptTermsSignUp))
                        .setNegativeButton(host.getString(com.zendelix.navigation.R.string.cancel))
                        .build(), REQUEST_CHALLENGE_SIGNUP.name());
                break;
            case CHALLENGE_LEAVE:
                // Sends the leave request. challengeLeaveResult syncs and refreshes whatever the
                // result.
                RepositoryManager.instance(context).getChallenges()
                        .leave((Challenge) object)
                        .async(success -> challengeLeaveResult(object, context, host, success));
                break;
            case REQUEST_CHALLENGE_LEAVE:
                host.showDialog(ChoiceDialogFragment.builder()
                        .setMessage(context.getResources().getString(com.zendelix.navigation.R.string.challenges_leavechallenge_alert_message))
                        .setPositiveButton(context.getResources().getString(com.zendelix.navigation.R.string.challenges_leavechallenge))
                        .setNegativeButton(host.getString(com.zendelix.navigation.R.string.cancel))
                        .build(), REQUEST_CHALLENGE_LEAVE.name());
                break;
            case CHALLENGE_POI_CHECK_IN:
                // Check-in uses the last known location; with none, nothing happens.
                // challengeResultListener reports a found challenge, or shows a nothing-found
                // toast.
                Location location = LastKnownLocationProvider.get(context);
                if (location != null) {
                    CheckInClient.FACTORY.getInstance(context)
                            .checkIn(LocationConverter.fromLocation(location))
                            .async(challengeResultListener(host, object));
                }
                break;
            case OPEN_RELATED_TRACKS:
                host.showFragment(ChallengeRelatedTracksFragment.newInstance(object.getId()));
                break;
            case OPEN_CHALLENGES_LEADERBOARD:
                host.showFragment(ChallengeLeaderboardFragment.newInstance(object.getId()));
                break;
            case OPEN_CHALLENGES_REWARDS:
                openUrl(host, ((Challenge) object).getPrizeButtonUrl());
                break;
            case OPEN_ORGANIZATION:
                if (object instanceof Challenge) {
                    Challenge challenge = (Challenge) object;
                    // Opens the first sponsoring organization with its id, title and primary image
                    // id. Without sponsors nothing happens.
                    if (challenge.getSponsoredBy() != null && !challenge.getSponsoredBy().isEmpty()) {
                        String organisationId = challenge.getSponsoredBy().get(0).getId();
                        String organisationName = challenge.getSponsoredBy().get(0).getTitle();
                        String organisationImageId = challenge.getSponsoredBy().get(0)
                                .getPrimaryImage().getId();
                        host.getNavigator().navigateTo(ActionFragment.createOrganization(organisationId,
                                organisationName, OoiType.ORGANIZATION, organisationImageId, null, null),
                                transitionElements);
                    }
                }
                break;
            case SHOW_KNOWLEDGE_PAGE_EXPLORERS_CHOICE:
                // The knowledge pages open through Navigator by page type.
                Navigator.navigate(host, new NavigationArgs.NavigationRequest(Navigator.PageType.EXPLORERS_CHOICE));
                break;
            case SHOW_KNOWLEDGE_PAGE_VERIFIED_PARTNER:
                Navigator.navigate(host, new NavigationArgs.NavigationRequest(Navigator.PageType.VERIFIED_PARTNER));
                break;
            case SHOW_MORE_MENU:
                showOverflowMenu(host, object);
                break;
            case OPEN_SOCIAL_GROUPS_PARTICIPANTS:
                host.getNavigator().navigateTo(ParticipantsFragment.newInstance(object.getId(),
                        SocialGroupChecks.isAdmin((SocialGroup) object, context)), null);
                break;

            case OPEN_TEAM_ACTIVITY_RELATED_OOI:

                // The target's id and type choose which detail screen opens.
                RelatedOoi targetContent = ((TeamActivity) object).getTargetContent();

                host.getNavigator().navigateTo(
                        ActionFragment.createDetail(targetContent.getId(), targetContent.getType()), null);
                break;

            case ADD_TEAM_ACTIVITY_PARTICIPANTS:
                // Passes the author's id along with the activity id.
                host.getNavigator().navigateTo(AddParticipantsFragment.newInstance(object.getId(),
                        object.getMeta().getAuthor().getId(), true), null);
                break;
            case OPEN_TECHNIQUE_DESCRIPTION:
                Logger.log(OoiAction.class.getName(), "Missing action implementation for " + this);
                break;
            case OPEN_RISK_DESCRIPTION:
                Logger.log(OoiAction.class.getName(), "Missing action implementation for " + this);
                break;
            case PRINT_OR_SEND_PDF:
            case SEND_QR_CODE:
            case OPEN_TOUR_PLANNER:
                break;
            default:
                Logger.log(OoiAction.class.getName(), "Missing action implementation for " + this);
                break;
        }
    }

    /**
     * Callback for the download check; it returns null to fit the Unit-returning callback. A
     * failed check opens the save-offline page unless destination_app__enabled is set, and in that
     * case it continues as if the check had passed. Already downloaded content gets a confirmation
     * dialog whose single item is remove_download. Otherwise a new download needs a network and an
     * idle SaveOfflineService.
     */
    public static Unit startOfflineDownload(ActionFragment host, final Context context, OoiDetailed object, @Nullable List<Pair<View, String>> transitionElements, Boolean success) {
        if (!success && !host.getResources().getBoolean(com.zendelix.navigation.R.bool.destination_app__enabled)) {
            Navigator.navigate(host, new NavigationArgs.NavigationRequest(Navigator.PageType.SAVE_OFFLINE));
        } else if (StorageInfo.isDownloaded(context, object.getId())) {
            host.showDialog(ChoiceDialogFragment.builder()
                    .setTitle(host.getString(com.zendelix.navigation.R.string.save_offline_popup_title))
                    .setMessage(host.getString(com.zendelix.navigation.R.string.save_offline_popup_remove_message))
                    .setNegativeButton(host.getString(com.zendelix.navigation.R.string.cancel))
                    .setPositiveButton(host.getString(com.zendelix.navigation.R.string.ok))
                    .setItems(CollectionUtils.wrap("remove_download"))
                    .build(), REQUEST_DOWNLOAD.name());
        } else {
            if (ConnectivityUtils.isNetworkAvailable(context)) {
                if (!SaveOfflineService.isRunning()) {
                    // More than one image, or a facility with more than one document, first
                    // requests map interaction and shows the download popup, whose checkbox
                    // mentions the image count. Otherwise DOWNLOAD runs with media. Example: three
                    // images open the popup; one image starts at once.
                    if (object.getImages().size() > 1 || (object.getType() == OoiType.FACILITY
                            && ((Facility) object).getDocuments().size() > 1)) {
                        host.getMapInteractionProvider().requestMapInteraction(mapInteraction -> {
                            showDownloadPopup(host, context, object, mapInteraction);
                        });
                    } else {
                        DOWNLOAD.perform(host, object, transitionElements);
                    }
                } else {
                    // While a save is already running, a second one is refused with a short toast.
                    Toast.makeText(context, com.zendelix.navigation.R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast toastError = Toast.makeText(context, com.zendelix.navigation.R.string.no_internet_connect, Toast.LENGTH_SHORT);
                // The error toast sits at the bottom, centered horizontally and raised 80 dp.
                toastError.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DimensionExtensionsKt.dpToPx(context, 80.0F));
                toastError.show();
            }
        }
        return null;
    }

    /**
     * Builds the download confirmation shown when media is involved. The message names the
     * selected map region, or the unknown label, and the checkbox text carries the image count. It
     * uses the REQUEST_DOWNLOAD tag like the removal dialog; the item start_download versus
     * remove_download tells the two apart.
     */
    public static void showDownloadPopup(ActionFragment host, final Context context, OoiDetailed object, MapBoxFragment.MapInteraction mapInteraction) {
        String unknown = host.getString(com.zendelix.skyline.R.string.unknown);
        String regionName = mapInteraction.getSelection() != null && mapInteraction.getSelection().getName() != null ?
                mapInteraction.getSelection().getName() : unknown;

        host.showDialog(ChoiceDialogFragment.builder()
                .setTitle(host.getString(com.zendelix.navigation.R.string.download))
                .setMessage(FormattedText.from(context, com.zendelix.navigation.R.string.save_offline_popup_add_message_value)
                        .arg(regionName)
                        .format())
                .setCheckboxEnabled(true)
                .setCheckboxMessage(FormattedText.from(context, com.zendelix.navigation.R.string.save_offline_popup_checkbox_message)
                        .arg(String.valueOf(object.getImages().size()))
                        .format())
                .setCheckboxVisible(true)
                .setPositiveButton(host.getString(com.zendelix.navigation.R.string.download))
                .setNegativeButton(host.getString(com.zendelix.navigation.R.string.cancel))
                .setItems(CollectionUtils.wrap("start_download"))
                .build(), REQUEST_DOWNLOAD.name());
    }

    /**
     * True only for a logged-in user whom DownloadHelper considers paid.
     */
    public final boolean isUserLoggedInWithPremium(Context context) {
        User user = CurrentUserStore.get(context).getValue();
        return user != null && DownloadHelper.isPaidUser(user);
    }

    /**
     * Content is locked only when premium info exists and denies user access. Missing meta or
     * missing premium info counts as allowed.
     */
    public final boolean isAccessAllowed(final OoiDetailed object) {
        return object.getMeta() == null || object.getMeta().getPremium() == null || object.getMeta().getPremium().isUserAccess();
    }

    public final boolean isOwnedContent(Context context, final OoiDetailed object) {
        return RepositoryManager.instance(context).utils().isOwnedContent(object);
    }

    /**
     * A membership level or a business level above 1 counts. Example: level 1 with business level
     * 2 returns true; both at 1 returns false.
     */
    public final boolean hasMembershipLevel(Context context) {
        User user = CurrentUserStore.get(context).getValue();
        return user != null && user.getMembership() != null &&
                (user.getMembership().getLevel() > 1 ||
                        user.getMembership().getBusinessLevel() > 1);
    }

    public final boolean isProUser2(Context context) {
        User user = CurrentUserStore.get(context).getValue();
        return user != null && user.getMembership() != null && user.getMembership().isProUser();
    }

    /**
     * Missing meta counts as unpublished.
     */
    public final boolean isPublished(@NonNull OoiDetailed object) {
        return object.getMeta() != null && object.getMeta().getWorkflow() == Meta.WorkflowState.PUBLISHED;
    }

    public final boolean isUnsyncedContent(Context context, final OoiDetailed object) {
        return RepositoryManager.instance(context).utils().isUnsyncedContent(object);
    }

    public final boolean isLoggedIn(Context context) {
        return CurrentUserStore.get(context).getValue() != null;
    }


    /**
     * Builds the menu chosen by OoiMenuBuilder without showing it. It keeps only items whose
     * action maps and is available, binds them, and collects the visible ones.
     */
    public final void showOverflowMenu(final ActionFragment host, final OoiDetailed object) {
        final int menuRes = OoiMenuBuilder.getMenuRes(host.requireContext(), object);
        MenuCreator menuCreator = new MenuCreator(host.getContext());
        menuCreator.setMenuRes(menuRes);
        Menu menu = menuCreator.getMenu();

        final List<MenuItem> visibleMenuItems = new ArrayList<>();
        ConnectedAccountsViewModel connectedAccountsViewModel = new ViewModelProvider(host).get(ConnectedAccountsViewModel.class);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            OoiAction ooiAction = fromMenuItem(menuItem.getItemId());

            Context context = host.requireContext();
            // The connected-accounts item is considered only while the view model reports SHOW.
            // Any other item goes on to the availability check.
            if (ooiAction != OoiAction.CONNECTED_ACCOUNTS_SEND_ROUTE ||
                    connectedAccountsViewModel.getVisibility().getValue() ==
                            ConnectedAccountsViewModel.Visibility.SHOW) {
                if (ooiAction == null || !ooiAction.isAvailableFor(context, object)) {
                    continue;
                }

                // Visibility is read after binding, so changes made by bindMenuItem are taken into
                // account.
                OoiMenuBuilder.bindMenuItem(context, menuItem, object);

                if (menuItem.isVisible()) {
                    visibleMenuItems.add(menuItem);
                }
            }
        }
        // With more than four visible items, the items from index 3 onward go into a list dialog,
        // with their ids as strings, under the SHOW_MORE_MENU tag. Example: six visible items list
        // indices 3, 4 and 5. Four or fewer show no dialog here.
        if (visibleMenuItems.size() > 4) {
            // Get the rest of the menu items
            List<String> itemsTitles = new ArrayList<>();
            List<String> itemsIds = new ArrayList<>();
            for (int i = 3; i < visibleMenuItems.size(); i++) {
                itemsTitles.add(visibleMenuItems.get(i).getTitle().toString());
                itemsIds.add(Integer.toString(visibleMenuItems.get(i).getItemId()));
            }
            ChoiceDialogFragment choiceDialogFragment = ChoiceDialogFragment.builder().setItemsList(itemsTitles)
                    .setItems(itemsIds)
                    .setCancelable(true)
                    .setNegativeButton(host.getString(com.zendelix.navigation.R.string.cancel))
                    .setShowAsList(true).build();

            choiceDialogFragment.show(host.getChildFragmentManager(), OoiAction.SHOW_MORE_MENU.name());
        }
    }

    /**
     * Repeats the availability checks on the user handed over by the responsibility check, and
     * returns early if any fails. Otherwise it appends the user to the responsible persons and
     * updates the facility, whose listener syncs facilities. It returns null for the Unit
     * callback.
     */
    public static Unit claimFacilityResponsibility(final OoiDetailed ooiDetailed, final Context context,
                                                   final ActionFragment host, final User user) {
        final Facility facility = ooiDetailed.getType() == OoiType.FACILITY ? (Facility) ooiDetailed : null;
        if (facility == null || user == null || !user.isFacilityResponsible()) {
            return null;
        }

        if (!RepositoryManager.instance(context).utils().isContainedIn(user, facility.getResponsiblePersons())) {
            List<UserSnippet> persons = facility.getResponsiblePersons();
            persons.add(user);
            final BaseRequest<Facility> request = RepositoryManager.instance(context).getFacilities()
                    .tryUpdate(facility.newBuilder().responsiblePersons(persons).build());

            if (request != null) {
                request.async(facilityUpdateListener(host));
            }
        }
        return null;
    }

    /**
     * A failed owner check goes back; a passed one opens the GPX export dialog.
     */
    public static Unit exportGpxResult(ActionFragment host, OoiDetailed object, Boolean success) {
        if (!success) {
            host.getNavigator().goBack();
            return null;
        }
        host.showDialog(GpxExportFragment.newInstance(object), OoiAction.EXPORT_GPX.name());
        return null;
    }

    /**
     * Focuses the map on the item, then builds a RouteFragment in NAVIGATION or TEMPLATE mode,
     * chosen by this constant. Its arguments are first offered to the navigator under
     * track_recorder. Only when that is not handled does it navigate to the RouteFragment itself.
     */
    private void startNavigationOrTemplate(@NonNull OoiDetailed ooi, ActionFragment host, String param, MapBoxFragment.MapInteraction mapInteraction) {
        mapInteraction.setTarget(MapTargetFactory.create(ooi));

        RouteMode.Mode mode = this == OoiAction.START_NAVIGATION ?
                RouteMode.Mode.NAVIGATION : RouteMode.Mode.TEMPLATE;
        RouteFragment routeFragment = RouteFragment.newInstance(host.requireContext(),
                mode, ooi.getId(), param, false, true);

        // try to start TrackRecordScreen
        Intent intent = new Intent();
        if (routeFragment.getArguments() != null) {
            intent.putExtras(routeFragment.getArguments());
        }
        if (!host.getNavigator().handle("track_recorder", intent)) {
            host.getNavigator().navigateTo(routeFragment, null);
        }
    }

    /**
     * A failed owner check goes back. Otherwise map interaction is requested before the route
     * screen starts.
     */
    private Unit startNavigationResult(ActionFragment host, OoiDetailed object, String param, Boolean success) {
        if (!success) {
            host.getNavigator().goBack();
            return null;
        }
        host.getMapInteractionProvider().requestMapInteraction(
                mapInteraction -> startNavigationOrTemplate(object, host, param, mapInteraction));
        return null;
    }

    /**
     * A passed owner check opens the bookmark dialog; a failed one goes back.
     */
    public static Unit bookmarkResult(ActionFragment host, OoiDetailed object, Boolean success) {
        if (success) {
            host.showDialog(BookmarkDialogFragment.newInstance(object), OoiAction.BOOKMARK.name());
        } else {
            host.getNavigator().goBack();
        }
        return null;
    }

    /**
     * A null result counts as failure and goes back.
     */
    public static Unit newConditionResult(ActionFragment host, OoiDetailed object, Boolean success) {
        if (success != null && success) {
            host.getNavigator().navigateTo(ConditionFragment.newInstance(null, object.getId()), null);
        } else {
            host.getNavigator().goBack();
        }
        return null;
    }

    /**
     * Instance method, so that this constant can choose between a review and a question.
     */
    private Unit newReviewOrQuestionResult(ActionFragment host, OoiDetailed object, Boolean success) {
        if (success != null && success) {
            ReviewFragment.ReviewType reviewType = this == OoiAction.NEW_REVIEW ?
                    ReviewFragment.ReviewType.REVIEW : ReviewFragment.ReviewType.QUESTION;
            host.getNavigator().navigateTo(ReviewFragment.newInstance(reviewType,
                    OoiDetailedChecks.toSnippet(object)), null);
        } else {
            host.getNavigator().goBack();
        }
        return null;
    }

    /**
     * Ignores success: team activities are synced and the host refreshed in every case.
     */
    public static void onTeamActivityCancelled(@NonNull final Context context, @NonNull ActionFragment host, Boolean success) {
        RepositoryManager.instance(context).requestSync(Repository.Type.TEAM_ACTIVITIES);
        host.refresh();
    }

    /**
     * Updates the host's basket selection with the returned basket and this id. It also removes
     * the item from My Map when its type is one My Map holds, then requests a sync of baskets and
     * My Map. The result of the My Map removal is ignored.
     */
    public static void removeFromMyMapAndBasket(@NonNull final ActionFragment host, @NonNull final OoiDetailed object, RepositoryManager repositoryManager, Basket result) {
        host.setBasketSelection(null, result, CollectionUtils.wrapInSet(object.getId()));

        if (MyMapTypes.INSTANCE.getTypes().contains(object.getType())) {
            RepositoryManager.instance(host.requireContext())
                    .getMyMap()
                    .removeOoi(object).async(removed -> noopBooleanRemove(removed));
        }

        repositoryManager.requestSync(Repository.Type.BASKETS, Repository.Type.MY_MAP);
    }

    public static void noopBooleanRemove(Boolean success) {
        // noop
    }

    /**
     * After a passed check, whether the item is in the local MY_MAP basket decides between adding
     * and removing it. A failed check opens the My Map page instead. Loading is switched on only
     * on the add path.
     */
    private Unit toggleMyMap(final Context context, final OoiDetailed object, final ActionFragment host, Boolean aBoolean) {
        if (aBoolean) {
            final RepositoryManager rm = RepositoryManager.instance(context);
            final String myBasketId = BasketsRepository.BasketId.MY_MAP.getLocalId();

            if (!rm.getBaskets().isContainedIn(myBasketId, object.getId())) {
                host.setLoading(true);
                rm.getBaskets()
                        .updateItems(myBasketId, BasketsRepository.Utils.BasketOp.ADD, object.getId())
                        .async(result -> addToMyMapAndBasket(host, object, rm, result));
            } else {
                host.setLoading(false);
                rm.getBaskets()
                        .updateItems(myBasketId, BasketsRepository.Utils.BasketOp.REMOVE, object.getId())
                        .async(result -> removeFromMyMapAndBasket(host, object, rm, result));
            }
        } else {
            NavigationArgs.NavigationRequest request = new NavigationArgs.NavigationRequest(Navigator.PageType.MY_MAP);
            Navigator.navigate(host, request);
        }
        return null;
    }

    private void addToMyMapAndBasket(@NonNull final ActionFragment host,
                                     @NonNull final OoiDetailed ooiDetailed,
                                     RepositoryManager repositoryManager, Basket result) {
        // A double-brace set holding just this id, the same selection shape as on the removal
        // path.
        host.setBasketSelection(null, result, new HashSet<String>() {{
            add(ooiDetailed.getId());
        }});

        if (MyMapTypes.INSTANCE.getTypes().contains(ooiDetailed.getType())) {
            RepositoryManager.instance(host.requireContext())
                    .getMyMap()
                    .addOoi(ooiDetailed).async(added -> noopBoolean(added));
        }
        repositoryManager.requestSync(Repository.Type.BASKETS, Repository.Type.MY_MAP);
    }

    public static void noopBoolean(Boolean success) {
        // noop
    }

    /**
     * Prefers an external intent for the URL. When none can be built, it shows the URL in an
     * in-app web view.
     */
    public static void openUrl(NavigationFragment host, String url) {
        Intent intent = IntentHelper.createUrlIntent(host.getContext(), url);
        if (intent != null) {
            host.startActivity(intent);
        } else {
            host.getNavigator().navigateTo(WebViewFragment.newInstance(url), null);
        }
    }

    /**
     * Tracking happens only on success, but challenges are synced and the host refreshed either
     * way.
     */
    public static void challengeLeaveResult(OoiDetailed object, Context context, ActionFragment host, Boolean success) {
        if (success != null && success) {
            LowMemoryHandler.trackChallengeLeave(((Challenge) object).get("id").toString(),
                    object.getTitle());
        }

        RepositoryManager.instance(context).requestSync(Repository.Type.CHALLENGES);
        host.refresh();
    }

    /**
     * After a passed check, a shown flight_3d_video_creation preference leads to the
     * FLIGHT_3D_VIDEOS page with OPEN_FEATURE; otherwise the video screen opens directly. A failed
     * check shows an error dialog.
     */
    public static Unit flightVideoResult(Context context, final ActionFragment host, OoiDetailed object, Boolean aBoolean) {
        if (aBoolean) {
            if (new DialogPreferences(context).isShown("flight_3d_video_creation")) {
                //Show 3D Flight video Creation screen
                NavigationArgs.NavigationRequest request = new NavigationArgs.NavigationRequest(Navigator.PageType.FLIGHT_3D_VIDEOS,
                        NavigationArgs.NavigationTarget.OPEN_FEATURE);
                Navigator.navigate(host, request, "dialog_flight_3d_video_creation");
            } else {
                host.getNavigator().navigateTo(FlightVideoScreen.FACTORY.create(
                        object.getId(), object.getType(), object.getTitle()), null);
            }
        } else {
            host.showDialog(ErrorDialogFactory.create(), null);
        }
        return null;
    }

    /**
     * Success opens the 3D flight screen. Failure opens the FLIGHT_3D page through Navigator.
     */
    public static Unit flight3dResult(ActionFragment host, OoiDetailed object, Boolean aBoolean) {
        if (aBoolean) {
            host.getNavigator().navigateTo(Flight3dFragment.newInstance(object.getId(),
                    object.getTitle()), null);
        } else {
            NavigationArgs.NavigationRequest request = new NavigationArgs.NavigationRequest(Navigator.PageType.FLIGHT_3D);
            Navigator.navigate(host, request);
        }
        return null;
    }

    /**
     * Same flow as flightVideoResult, except that the direct path opens VideoFragment with param.
     */
    public static Unit makeVideoResult(Context context, final ActionFragment host, OoiDetailed
            object, String param, Boolean aBoolean) {
        if (aBoolean) {
            if (new DialogPreferences(context).isShown("flight_3d_video_creation")) {
                //Show 3D Flight video Creation screen
                NavigationArgs.NavigationRequest request = new NavigationArgs.NavigationRequest(Navigator.PageType.FLIGHT_3D_VIDEOS,
                        NavigationArgs.NavigationTarget.OPEN_FEATURE);
                Navigator.navigate(host, request,
                        "dialog_flight_3d_video_creation");
            } else {
                host.getNavigator().navigateTo(VideoFragment.newInstance(
                        object.getId(), param, true), null);
            }
        } else {
            host.showDialog(ErrorDialogFactory.create(), null);
        }
        return null;
    }

    /**
     * Runs after a star or unstar request. On success the host, if still alive, updates its star
     * state, and starred baskets are synced even when the host is gone. Failure does nothing.
     */
    public static void handleStarredResult(WeakReference<ActionFragment> hostRef,
                                           final OoiDetailed object,
                                           Context appContext, Boolean success) {
        if (success) {
            ActionFragment host = hostRef.get();
            if (host != null) {
                host.updateStarred(object);
            }

            RepositoryManager.instance(appContext).requestSync(Repository.Type.STARRED_BASKETS);
        }
    }

    /**
     * Stars or unstars the basket depending on the repository's current state, so repeated calls
     * toggle it. A failed check goes back.
     */
    public static Unit toggleStarredBasket(final Context context, final OoiDetailed object, final ActionFragment host, Boolean success) {
        if (success) {
            StarredBasketsRepository repository = RepositoryManager.instance(context).getStarredBaskets();
            Basket starred = (Basket) object;
            if (repository.isStarred(starred)) {
                RepositoryManager.instance(context).
                        getStarredBaskets().
                        unstar(starred).async(starredBasketListener(host, object));

            } else {
                RepositoryManager.instance(context).
                        getStarredBaskets().
                        star(starred).async(starredBasketListener(host, object));
            }
        } else {
            host.getNavigator().goBack();
        }
        return null;
    }

    /**
     * Listener factories like this one return null when the host has no context. They keep the
     * application context and a weak reference, so a request that finishes after the fragment is
     * gone neither keeps it alive nor touches it.
     */
    @Nullable
    public static ResultListener<Boolean> starredBasketListener(
            final ActionFragment host, @NonNull final OoiDetailed object) {
        if (host.getContext() == null) {
            return null;
        }

        final Context appContext = host.getContext().getApplicationContext();
        final WeakReference<ActionFragment> hostRef = new WeakReference<>(host);

        return success -> handleStarredResult(hostRef, object, appContext, success);
    }

    /**
     * Goes back two screens when the host still exists, then syncs social groups.
     */
    public static void handleSocialGroupUpdate(WeakReference<ActionFragment> hostRef, Context appContext, SocialGroup result) {
        final ActionFragment host = hostRef.get();
        if (host != null) {
            host.getNavigator().goBack();
            host.getNavigator().goBack();
        }

        RepositoryManager.instance(appContext).requestSync(Repository.Type.SOCIAL_GROUPS);
    }

    /**
     * Opens TourActions for the resulting tour when the host still exists, then syncs tours.
     */
    public static void handleTourUpdate(WeakReference<ActionFragment> hostRef, TourActions.TourAction tourAction, Context appContext, Tour result) {
        final ActionFragment host = hostRef.get();
        if (host != null) {
            host.getNavigator().navigateTo(TourActions.newInstance(
                    result.getId(), tourAction), null);
        }
        RepositoryManager.instance(appContext).requestSync(Repository.Type.TOURS);
    }

    /**
     * The toast, the sync and the tracking all happen only on success, and only while the host is
     * still alive.
     */
    public static void handleSignupResult(WeakReference<ActionFragment> hostRef,
                                          Context appContext, OoiDetailed object, Boolean success) {
        if (success) {
            final ActionFragment host = hostRef.get();
            if (host != null) {
                Toast.makeText(appContext, com.zendelix.navigation.R.string.challenges_signup_success,
                        Toast.LENGTH_LONG).show();
                RepositoryManager.instance(appContext).requestSync(Repository.Type.CHALLENGES);
                LowMemoryHandler.trackSignup(object.getId(), object.getTitle());
            }
        }
    }

    /**
     * Goes back two screens when the host still exists, then syncs tours in every case.
     */
    public static void handlePublishResult(WeakReference<ActionFragment> hostRef,
                                           Context appContext, Tour result) {
        final ActionFragment host = hostRef.get();
        if (host != null) {
            host.getNavigator().goBack();
            host.getNavigator().goBack();
        }

        RepositoryManager.instance(appContext).requestSync(Repository.Type.TOURS);
    }

    /**
     * Only triggers a facilities sync; the updated facility is not used.
     */
    public static void handleFacilityUpdate(Context appContext, Facility result) {
        RepositoryManager.instance(appContext).requestSync(Repository.Type.FACILITIES);
    }

    @Nullable
    public static ResultListener<Tour> publishTourListener(ActionFragment host) {
        if (host.getContext() == null) {
            return null;
        }

        final Context appContext = host.getContext().getApplicationContext();
        final WeakReference<ActionFragment> hostRef = new WeakReference<>(host);

        return result -> handlePublishResult(hostRef, appContext, result);
    }

    /**
     * Keeps no host reference, because the result only triggers a facilities sync.
     */
    @Nullable
    public static ResultListener<Facility> facilityUpdateListener(final ActionFragment host) {
        if (host.getContext() == null) {
            return null;
        }

        final Context appContext = host.getContext().getApplicationContext();
        return result -> handleFacilityUpdate(appContext, result);
    }

    @Nullable
    public static ResultListener<Tour> tourUpdateListener(final ActionFragment host, final TourActions.TourAction tourAction) {
        if (host.getContext() == null) {
            return null;
        }

        final Context appContext = host.getContext().getApplicationContext();
        final WeakReference<ActionFragment> hostRef = new WeakReference<>(host);

        return result -> handleTourUpdate(hostRef, tourAction, appContext, result);
    }

    @Nullable
    public static ResultListener<SocialGroup> socialGroupUpdateListener(final ActionFragment host) {
        if (host.getContext() == null) {
            return null;
        }

        final Context appContext = host.getContext().getApplicationContext();
        final WeakReference<ActionFragment> hostRef = new WeakReference<>(host);

        return result -> handleSocialGroupUpdate(hostRef, appContext, result);
    }

    @Nullable
    public static ResultListener<Boolean> challengeSignupListener(ActionFragment host,
                                                                  final OoiDetailed object) {
        if (host.getContext() == null) {
            return null;
        }

        final Context appContext = host.getContext().getApplicationContext();
        final WeakReference<ActionFragment> hostRef = new WeakReference<>(host);

        return success -> handleSignupResult(hostRef, appContext, object, success);
    }

    /**
     * A non-null challenge syncs challenges and shows a toast with the item's title. Null shows a
     * nothing-found toast.
     */
    public static void handleChallengeResult(Context context, OoiDetailed object, Challenge challenge) {
        if (challenge != null) {
            RepositoryManager.instance(context).requestSync(Repository.Type.CHALLENGES);

            final String message = FormattedText.from(context, com.zendelix.navigation.R.string.challenges_notification_poi_title)
                    .withTitle(object.getTitle())
                    .format();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, context.getString(com.zendelix.navigation.R.string.nothing_found_title), Toast.LENGTH_LONG).show();
        }
    }

    @Nullable
    public static ResultListener<Challenge> challengeResultListener(ActionFragment host, final OoiDetailed object) {
        if (host.getContext() == null) {
            return null;
        }

        final Context appContext = host.getContext().getApplicationContext();
        return result -> handleChallengeResult(appContext, object, result);
    }
}
