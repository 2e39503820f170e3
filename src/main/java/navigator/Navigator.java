package navigator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.showcase.LowMemoryHandler;
import com.zendelix.showcase.framework.BaseFragment;
import com.zendelix.showcase.framework.PageFragment;

import java.util.Collections;
import java.util.List;

import app.actions.NavigationArgs;
import billing.ProLandingFragment;
import login.LoginDialog;

/**
 * Opens pages, screens and the tutorial/knowledge pages on behalf of a fragment, through its activity's
 * {@link PageFragment.NavigationHost}.
 */
public final class Navigator
{
    /** The tutorial and knowledge pages, each with its title and text. */
    public enum PageType
    {
        WIZARD_PAGE1(R.string.navigator_wizard_page1_title, R.string.navigator_wizard_page1_text),
        WIZARD_PAGE2(R.string.navigator_wizard_page2_title, R.string.navigator_wizard_page2_text),
        WIZARD_PAGE3(R.string.navigator_wizard_page3_title, R.string.navigator_wizard_page3_text),
        WIZARD_PAGE4(R.string.navigator_wizard_page4_title, R.string.navigator_wizard_page4_text),
        WIZARD_MAPS(R.string.navigator_wizard_maps_title, R.string.navigator_wizard_maps_text),
        NAVIGATION_TUTORIAL_PAGE_3(R.string.navigator_navigation_tutorial_page3_title,
                R.string.navigator_navigation_tutorial_page3_text),
        MANUAL(R.string.navigator_manual_title, R.string.navigator_manual_text),
        SAVE_OFFLINE(R.string.page_save_offline_title, R.string.page_save_offline_text),
        MY_MAP(R.string.page_my_map_title, R.string.page_my_map_text),
        FLIGHT_3D_VIDEOS(R.string.page_flight_3d_videos_title, R.string.page_flight_3d_videos_text),
        FLIGHT_3D(R.string.page_flight_3d_title, R.string.page_flight_3d_text),
        EXPLORERS_CHOICE(R.string.page_explorers_choice_title, R.string.page_explorers_choice_text),
        VERIFIED_PARTNER(R.string.page_verified_partner_title, R.string.page_verified_partner_text),
        CREATE_LIST(R.string.page_create_list_title, R.string.page_create_list_text),
        PLANS(R.string.page_plans_title, R.string.page_plans_text),
        CHALLENGES(R.string.page_challenges_title, R.string.page_challenges_text);

        @StringRes
        public final int title;
        @StringRes
        public final int text;

        PageType(@StringRes int title, @StringRes int text)
        {
            this.title = title;
            this.text = text;
        }
    }

    private Navigator()
    {
    }

    /**
     * Opens the page of the given type (e.g. "community").
     *
     * @return whether a page was opened
     */
    public static boolean openNamedPage(@Nullable Fragment fragment, @NonNull String pageType)
    {
        PageFragment.NavigationHost host = navigationHost(fragment);
        return host != null && host.openPage(pageType);
    }

    /** Opens the Pro offer. */
    public static void openProLanding(@Nullable Fragment fragment)
    {
        PageFragment.NavigationHost host = navigationHost(fragment);
        if (host != null) {
            host.openFragment(ProLandingFragment.newInstance(), null);
        }
    }

    /** Shows the login, which cannot be cancelled when forced; where it was asked for (source, action) is tracked. */
    public static void openLogin(@Nullable Fragment fragment, boolean force, String source, String action)
    {
        if (fragment != null && fragment.getActivity() instanceof BaseFragment.Host) {
            LowMemoryHandler.trackEvent("login " + source + " " + action);
            LoginDialog dialog = LoginDialog.newInstance();
            dialog.setCancelable(!force);
            ((BaseFragment.Host) fragment.getActivity()).showDialogFragment(dialog, LoginDialog.TAG);
        }
    }

    /** Opens the route planner page. */
    public static void openTourPlanner(@Nullable Fragment fragment)
    {
        openNamedPage(fragment, "route_planner");
    }

    /**
     * Shows the requests' pages in one dialog the user pages through. A page whose target is
     * LOGIN_WITH_REDIRECT offers the login. Nothing is shown while a dialog with the tag is up.
     */
    public static void showWizard(@Nullable Fragment fragment, @NonNull List<NavigationArgs.NavigationRequest> requests,
                                  @NonNull String tag)
    {
        if (fragment == null || !fragment.isAdded() || requests.isEmpty() ||
                fragment.getChildFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        WizardDialog dialog = WizardDialog.newInstance(requests);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showDialog(dialog, tag);
        }
        else if (!fragment.getChildFragmentManager().isStateSaved()) {
            dialog.show(fragment.getChildFragmentManager(), tag);
        }
    }

    public static void navigate(@Nullable Fragment fragment, @NonNull NavigationArgs.NavigationRequest request)
    {
        navigate(fragment, request, null);
    }

    /**
     * Opens the request: a survey opens its "url" in the browser; any other request shows its page as a
     * knowledge page dialog under the tag (by default the page type's name).
     */
    public static void navigate(@Nullable Fragment fragment, @NonNull NavigationArgs.NavigationRequest request,
                                @Nullable String tag)
    {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (request.getTarget() == NavigationArgs.NavigationTarget.OPEN_SURVEY) {
            Bundle data = request.getFragmentData();
            String url = data != null ? data.getString("url") : null;
            if (url != null) {
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch (ActivityNotFoundException e) {
                    // No browser: the survey stays closed
                }
            }
            return;
        }
        showWizard(fragment, Collections.singletonList(request), tag != null ? tag : request.getPageType().name());
    }

    @Nullable
    private static PageFragment.NavigationHost navigationHost(@Nullable Fragment fragment)
    {
        if (fragment != null && fragment.getActivity() instanceof PageFragment.NavigationHost) {
            return (PageFragment.NavigationHost) fragment.getActivity();
        }
        return null;
    }
}
