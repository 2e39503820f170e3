/*
 * Robolectric tests of `MainActivity` that start it under various stored states and check its
 * pages, menus, dialogs, deep links, back handling, map listener dispatch and recreation. A test
 * seeds JSON through `StandInFile` or shared preferences before `start`. `start` builds the
 * activity with `setup`, idles the main looper and keeps the controller so `close` in `@After` can
 * shut it down. Nested subclasses wrap resources with `FlagContext` to flip a boolean flag for one
 * test. `afterSplash` advances the looper clock so the splash ends. `dialog` looks for a tag in
 * the current page's child fragment manager, then in the activity's.
 */
package com.zendelix.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.showcase.framework.PageFragment;
import com.zendelix.showcase.map.MapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.weather.ActionFragment;
import app.weather.ContentFragment;
import billing.BillingManager;
import billing.BillingStandIn;
import billing.MembershipType;
import billing.ProLandingFragment;
import dialogs.DialogBroadcastReceiver;
import fragments.TrackRecorderFragment;
import navigator.MapPageFragment;
import navigator.SearchFragment;
import routeplanner.RoutePlannerFragment;
import splash.SplashDialog;
import testing.FlagContext;
import testing.StandInFile;
import testing.ViewModelFactory;
import trackrecorder.TrackRecorderPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest
{
    /**
     * Makes `u1` the signed-in user for tests that need one.
     */
    private static final String SIGNED_IN = "{'objects':[{'type':'user','id':'u1','title':'Anna'}],'currentUserId':'u1'}";

    private Application app;
    /**
     * Kept so tests can recreate, pause or close the activity. A test that closes it itself and
     * sets it to null stops `close` from closing it again.
     */
    private ActivityController<? extends MainActivity> controller;

    /** With DMS enabled. */
    public static class DmsActivity extends MainActivity
    {
        /**
         * Built on the first `getResources` call and reused, so every call returns the same
         * wrapper with DMS enabled.
         */
        private Resources resources;

        @Override
        public Resources getResources()
        {
            if (resources == null) {
                resources = FlagContext.withFlag(super.getResources(), R.bool.dms__enabled, true);
            }
            return resources;
        }
    }

    /** A page that keeps the back press and counts how often the back stack returned to it. */
    public static class BackPage extends PageFragment
    {
        /**
         * Incremented by `onBackStackRestored`.
         * `openedFragmentsGetIntentDataAndBackStackPopsToTag` expects exactly 1 after one pop back
         * to this page.
         */
        int restored;

        @Override
        public boolean handleBackPress()
        {
            // Returning true means every back press is consumed here, so the activity's back press
            // alone does not leave this page.
            return true;
        }

        @Override
        public void onBackStackRestored()
        {
            restored++;
        }
    }

    /** With the route planner's exit dialog disabled. */
    public static class NoExitDialogApplication extends OAApplication
    {
        @Override
        public Resources getResources()
        {
            // Wraps the resources again on every call with the route planner's exit dialog turned
            // off. Nothing is cached, unlike `DmsActivity`.
            return FlagContext.withFlag(super.getResources(), R.bool.route_planner__exit_dialog_enabled, false);
        }
    }

    @Before
    public void application() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // Clears state held by `ViewModelFactory` so one test's models do not reach the next.
        ViewModelFactory.reset();
    }

    @After
    public void close()
    {
        // Null when a test never started an activity or already closed it and cleared the field.
        if (controller != null) {
            controller.close();
        }
    }

    private MainActivity start(Class<? extends MainActivity> type, Intent intent)
    {
        // `setup` drives the activity through create, start, resume and visible. The idle then
        // runs the work posted during those steps.
        controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    private MainActivity start()
    {
        return start(MainActivity.class, null);
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the splash screen end. */
    private static void afterSplash()
    {
        // Runs main-looper tasks due within the next two seconds. The tests expect the splash to
        // end inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Fragment dialog(MainActivity activity, String tag)
    {
        Fragment page = activity.getCurrentFragment();
        // Looks in the current page first, because some dialogs are tagged inside the page and
        // others in the activity.
        Fragment inPage = page != null ? page.getChildFragmentManager().findFragmentByTag(tag) : null;
        return inPage != null ? inPage : activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void select(MainActivity activity, Menu menu, int id)
    {
        // Calls the handler directly with the menu's item, requires it to report the item as
        // handled, then idles so the fragment transaction completes.
        assertTrue(activity.onNavigationItemSelected(menu.findItem(id)));
        idle();
    }

    @Test
    public void freshStartOpensFirstPageOverTheMapAndTracksTheStart() throws Exception
    {
        MainActivity activity = start();
        // The activity is expected to run without a support action bar.
        assertNull(activity.getSupportActionBar());
        assertNotNull(activity.drawerLayout);
        assertTrue(activity.getCurrentFragment() instanceof MapPageFragment);
        assertEquals(R.id.page_map, activity.bottomNavigationView.getSelectedItemId());
        assertTrue(activity.bottomNavigationMirrorMenu.getMenu().findItem(R.id.page_map).isChecked());
        assertNotNull(activity.mapFragment.getView());
        // A fresh start is expected to show the splash and record APP_INSTALLED in the file read
        // by `StandInFile`.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tag_splash_screen_dialog"));
        assertTrue(StandInFile.read(app).contains("APP_INSTALLED"));

        controller.close();
        controller = null;
        // A second start after closing the first is expected to record APP_STARTED.
        start();
        assertTrue(StandInFile.read(app).contains("APP_STARTED"));
    }

    @Test
    public void activeRecordingOrDeepLinkReplaceTheSplash()
    {
        // `commit` writes synchronously, so the recording state is stored before the activity
        // reads it.
        app.getSharedPreferences(TrackRecorderPreferences.PREFERENCES, 0).edit()
                .putString(TrackRecorderPreferences.KEY_STATE, "RECORDING").commit();
        MainActivity activity = start();
        assertTrue(activity.getCurrentFragment() instanceof TrackRecorderFragment);
        // An active recording is expected to open the track recorder page without the splash.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_splash_screen_dialog"));
    }

    @Test
    public void menusOpenTheirPagesAndTheMirrorFollowsTheBottomBar()
    {
        MainActivity activity = start();
        select(activity, activity.bottomNavigationView.getMenu(), R.id.page_search);
        assertTrue(activity.getCurrentFragment() instanceof SearchFragment);
        assertEquals(R.id.page_search, activity.bottomNavigationView.getSelectedItemId());
        assertTrue(activity.bottomNavigationMirrorMenu.getMenu().findItem(R.id.page_search).isChecked());

        // The side drawer's menu and the activities menu are expected to open pages too. The track
        // recorder also becomes the selected bottom bar item.
        select(activity, activity.navigationView.getMenu(), R.id.page_route_planner);
        assertTrue(activity.getCurrentFragment() instanceof RoutePlannerFragment);
        select(activity, activity.activitiesMenu.getMenu(), R.id.page_track_recorder);
        assertTrue(activity.getCurrentFragment() instanceof TrackRecorderFragment);
        assertEquals(R.id.page_track_recorder, activity.bottomNavigationView.getSelectedItemId());

        // 4242 is not an id the activity knows, so it is expected to report the item as not
        // handled.
        MenuItem unknown = activity.navigationView.getMenu().add(Menu.NONE, 4242, Menu.NONE, "Unknown");
        assertFalse(activity.onNavigationItemSelected(unknown));
    }

    @Test
    public void drawerHeaderOpensCommunitySearchAndPro()
    {
        MainActivity activity = start();
        activity.openDrawer();
        activity.loginButton.performClick();
        idle();
        // The login button is expected to close the drawer and open `ContentFragment`.
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(activity.getCurrentFragment() instanceof ContentFragment);

        View search = activity.navigationView.getHeaderView(0).findViewById(R.id.edit_text_start_search);
        search.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("aniidrumetiei://page/search"), started.getData());
        // Gaining focus is expected to start an activity as well.
        MainActivity.onSearchFocusChanged((android.widget.EditText) search, search, true);
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Feeding the started intent back into the activity is expected to open the search page.
        activity.onNewIntent(started);
        idle();
        assertTrue(activity.getCurrentFragment() instanceof SearchFragment);

        activity.navigationView.getHeaderView(0).findViewById(R.id.btn_start_pro_membership).performClick();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof ProLandingFragment);
    }

    @Test
    public void signedInUserSeesProOfferUntilPro() throws Exception
    {
        StandInFile.write(app, SIGNED_IN);
        MainActivity activity = start();
        // A signed-in user who is not yet pro is expected to see the pro offer instead of the
        // login button.
        assertEquals(View.VISIBLE, activity.proMembershipLayout.getVisibility());
        assertEquals(View.GONE, activity.loginButton.getVisibility());

        // After a PRO purchase completes, the offer is expected to hide and the success dialog to
        // appear.
        BillingStandIn.get(app).completePurchaseForTest(MembershipType.PRO);
        idle();
        assertEquals(View.GONE, activity.proMembershipLayout.getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tag_iap_success_dialog"));
    }

    @Test
    public void signedOutUserGetsLoginAndRegistrationAfterTheSplash()
    {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.loginButton.getVisibility());
        assertEquals(View.GONE, activity.proMembershipLayout.getVisibility());
        // A signed-out start is expected to set `forceRegistrationPending`, with the registration
        // dialog held back until the splash ends.
        assertTrue(activity.forceRegistrationPending);
        assertNull(dialog(activity, "tag_registration_screen_dialog"));

        afterSplash();
        assertNotNull(dialog(activity, "tag_registration_screen_dialog"));
    }

    @Test
    public void dmsShowsLoginWhenSignedOutAndOrganisationWhenSignedIn() throws Exception
    {
        // With DMS on and nobody signed in, a login dialog is expected straight away.
        MainActivity activity = start(DmsActivity.class, null);
        assertNotNull(dialog(activity, "tag_login_screen_dialog"));
        controller.close();

        // A user whose active logon organization `o1` appears in its list, and who holds a
        // facility permission, is expected to see the organization visual and the search item,
        // with no login dialog.
        StandInFile.write(app, "{'objects':[{'type':'user','id':'u1','title':'Anna','logonOrganizations':[{'id':'o1','logoId':'logo7'}],"
                + "'permissions':{'facility':['VIEW_OF']}}],'currentUserId':'u1','settings':{'CMS_ACTIVE_LOGON_ORGANIZATION':'o1'}}");
        activity = start(DmsActivity.class, null);
        assertEquals(View.VISIBLE, activity.visualImageView.getVisibility());
        assertTrue(activity.bottomNavigationView.getMenu().findItem(R.id.page_search).isVisible());
        assertNull(dialog(activity, "tag_login_screen_dialog"));
    }

    @Test
    public void purchaseShowsProgressThenTheWelcomeForProPlus() throws Exception
    {
        StandInFile.write(app, SIGNED_IN);
        MainActivity activity = start();
        @SuppressWarnings("unchecked")
        MutableLiveData<BillingManager.PurchaseState> state =
                (MutableLiveData<BillingManager.PurchaseState>) BillingStandIn.get(app).getPurchaseState();
        // PREPARING_PURCHASE is expected to show the progress dialog, and IDLE to remove it.
        state.setValue(BillingManager.PurchaseState.PREPARING_PURCHASE);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tag_iap_progress_dialog"));
        state.setValue(BillingManager.PurchaseState.IDLE);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_iap_progress_dialog"));

        // A PRO_PLUS purchase is expected to close any progress dialog and show the success dialog
        // with the pro-plus closing words.
        BillingStandIn.get(app).completePurchaseForTest(MembershipType.PRO_PLUS);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_iap_progress_dialog"));
        Fragment welcome = activity.getSupportFragmentManager().findFragmentByTag("tag_iap_success_dialog");
        assertEquals(app.getString(R.string.purchase_membership_finalWords_pro_plus),
                ((TextView) welcome.requireView().findViewById(R.id.final_words)).getText().toString());
    }

    @Test
    public void startupDialogsComeInPriorityOrder() throws Exception
    {
        StandInFile.write(app, SIGNED_IN);
        MainActivity activity = start();
        afterSplash();
        Fragment wizard = dialog(activity, "tag_tutorial_wizard_dialog");
        List<String> pages = wizard.requireArguments().getStringArrayList("page_types");
        // The expected wizard page order for a signed-in user. The target at index 5 belongs to
        // the sixth page, WIZARD_PAGE4.
        assertEquals(Arrays.asList("WIZARD_PAGE2", "WIZARD_MAPS", "WIZARD_PAGE3", "NAVIGATION_TUTORIAL_PAGE_3",
                "WIZARD_PAGE1", "WIZARD_PAGE4"), pages);
        assertEquals("LOGIN_WITH_REDIRECT", wizard.requireArguments().getStringArrayList("targets").get(5));

        // Passing true is expected to open the pro landing page.
        activity.showStartupDialogs(true);
        idle();
        assertTrue(activity.getCurrentFragment() instanceof ProLandingFragment);

        // After two calls with false, the recorded starts are cleared, so the intent read next
        // comes from the third call. That intent is expected to open the survey URL.
        activity.showStartupDialogs(false);
        activity.showStartupDialogs(false);
        shadowOf(activity).clearNextStartedActivities();
        activity.showStartupDialogs(false);
        Intent survey = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(app.getString(R.string.survey__url)), survey.getData());
    }

    @Test
    public void splashEndShowsThePendingPopupOrTheRegistration() throws Exception
    {
        StandInFile.write(app, SIGNED_IN);
        MainActivity activity = start();
        // A popup set on the map before the splash ends is expected to be visible after it ends,
        // together with the tutorial wizard.
        activity.mapFragment.withMapInteraction(interaction -> interaction.setPendingPopup("Summit"));
        idle();
        afterSplash();
        TextView popup = findText(activity.mapFragment.requireView(), "Summit");
        assertNotNull(popup);
        assertNotNull(dialog(activity, "tag_tutorial_wizard_dialog"));

        // With the flag set again, a broadcast for `SplashDialog` is expected to make the activity
        // show the registration dialog.
        activity.forceRegistrationPending = true;
        DialogBroadcastReceiver.send(app, SplashDialog.class);
        idle();
        assertNotNull(dialog(activity, "tag_registration_screen_dialog"));
    }

    /**
     * Depth-first search for the first `TextView` whose text equals `text` and which is itself
     * visible. Ancestor visibility is not checked. Returns null when nothing matches.
     */
    private static TextView findText(View view, String text)
    {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deepLinksAndShortcutsOpenPagesAndCountTheLaunch()
    {
        // A community deep link is expected to open its page, skip the splash and count one
        // deep-link launch in the `launch_tracker` preferences.
        MainActivity activity = start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("aniidrumetiei://page/community")));
        assertTrue(activity.getCurrentFragment() instanceof ContentFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_splash_screen_dialog"));
        assertEquals(1, app.getSharedPreferences("launch_tracker", 0).getInt("deep_link_launches", 0));

        // The shortcut action with a page type is expected to open the route planner and raise the
        // deep-link count to 2.
        activity.onNewIntent(new Intent("com.zendelix.aniidrumetiei.action.SHORTCUT").putExtra("page_type", "route_planner"));
        idle();
        assertTrue(activity.getCurrentFragment() instanceof RoutePlannerFragment);
        assertEquals(2, app.getSharedPreferences("launch_tracker", 0).getInt("deep_link_launches", 0));
        // An intent with no action or data is expected to count as a normal launch.
        activity.onNewIntent(new Intent());
        assertEquals(1, app.getSharedPreferences("launch_tracker", 0).getInt("normal_launches", 0));
    }

    @Test
    public void backClosesDrawerLetsPageHandleReturnsHomeThenAsksToExit()
    {
        MainActivity activity = start();
        activity.openDrawer();
        // The first back press is expected only to close the open drawer.
        activity.onBackPressed();
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        activity.openFragment(new BackPage(), null);
        idle();
        // `BackPage` consumes the press and stays current. `goBack` is then called to leave it.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof BackPage);
        activity.goBack();
        idle();

        PageFragment page = activity.getCurrentFragment();
        activity.openFragment(new ProLandingFragment(), null);
        idle();
        // Back on a page opened over another is expected to return to that same instance.
        activity.onBackPressed();
        assertSame(page, activity.getCurrentFragment());

        select(activity, activity.bottomNavigationView.getMenu(), R.id.page_search);
        // Back on a bottom bar page other than the map is expected to select the map item and show
        // the map page.
        activity.onBackPressed();
        idle();
        assertEquals(R.id.page_map, activity.bottomNavigationView.getSelectedItemId());
        assertTrue(activity.getCurrentFragment() instanceof MapPageFragment);

        // With the exit dialog enabled, back on the map page is expected to open the route planner
        // instead of finishing.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof RoutePlannerFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchListsBuddyBeaconsAndOpensATappedResult() throws Exception
    {
        // The beacon's speed of 1.5 is expected to show as "3.4 mph", which matches 1.5 m/s ×
        // 2.237 ≈ 3.36. Its 300 seconds show as "5 minutes ago", and 90% battery uses the full
        // battery icon.
        StandInFile.write(app, "{'objects':[{'type':'tour','id':'t1','title':'Summit'},{'type':'other','id':'b1','title':'Ben',"
                + "'data':{'type':'BUDDY_BEACON','buddyBeacon':{'id':'b1','message':{'speed':1.5,'batteryPercent':90,'secondsAgo':300}}}}]}");
        MainActivity activity = start();
        select(activity, activity.bottomNavigationView.getMenu(), R.id.page_search);
        ViewGroup results = activity.findViewById(R.id.search_results);
        View beacon = results.getChildAt(1);
        TextView battery = beacon.findViewById(R.id.other_snippet_content_first_metrics_column_bottom);
        assertEquals("3.4 mph|90%|5 minutes ago", ((TextView) beacon.findViewById(R.id.other_snippet_content_first_metrics_column_top)).getText()
                + "|" + battery.getText() + "|" + ((TextView) beacon.findViewById(R.id.other_snippet_state_label)).getText());
        assertEquals(ContextCompat.getDrawable(app, R.drawable.ic_battery_full_16dp).getConstantState(),
                battery.getCompoundDrawables()[0].getConstantState());

        // Clicking the first result, the tour, is expected to open an `ActionFragment` for `t1`.
        results.getChildAt(0).performClick();
        idle();
        assertEquals("t1", ((ActionFragment) activity.getCurrentFragment()).getObject().getId());
    }

    @Test
    @Config(application = NoExitDialogApplication.class)
    public void backOnTheFirstPageLeavesWithoutTheExitDialog()
    {
        MainActivity activity = start();
        activity.onBackPressed();
        idle();
        // With the exit dialog turned off by `NoExitDialogApplication`, back on the first page is
        // expected to finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedFragmentsGetIntentDataAndBackStackPopsToTag()
    {
        MainActivity activity = start();
        // Starts an action mode so the test can check that opening a fragment ends it.
        ActionMode mode = activity.beginActionMode(new ActionMode.Callback()
        {
            public boolean onCreateActionMode(ActionMode m, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode m) { }
        });
        assertNotNull(mode);

        View shared = activity.findViewById(R.id.main_fragment_container);
        shared.setTransitionName("hero");
        BackPage first = new BackPage();
        // The shared-element list has a repeated pair and a null entry, and the activity must
        // accept both. The intent's extras are expected under the `intent_data` argument bundle.
        activity.openFragmentWithIntent(first, new Intent().putExtra("ooi", "t1"),
                Arrays.asList(Pair.create(shared, "hero"), Pair.create(shared, "hero"), null));
        idle();
        assertNull(activity.actionMode);
        assertEquals("t1", first.requireArguments().getBundle("intent_data").getString("ooi"));

        // Opening with an empty shared-element list is expected to work. Popping to `BackPage`'s
        // class name is expected to make `first` current again and call `onBackStackRestored`
        // once.
        activity.openFragment(new ProLandingFragment(), new ArrayList<>());
        idle();
        activity.popBackStackTo(BackPage.class.getName());
        assertSame(first, activity.getCurrentFragment());
        assertEquals(1, first.restored);
    }

    @Test
    public void mapEventsReachListenersInOrderAndFullscreenHidesTheBar()
    {
        MainActivity activity = start();
        MapFragment map = activity.mapFragment;
        List<String> calls = new ArrayList<>();
        View window = new View(activity);
        activity.addMapListener(listener(calls, "a", null, false, true));
        activity.addMapListener(listener(calls, "b", window, true, false));
        activity.addMapListener(listener(calls, "c", new View(activity), true, true));
        // Four listeners are added, and the one at index 3 (c2) is removed, which relies on the
        // proxy's identity `equals`.
        activity.addMapListener(listener(calls, "c2", null, true, true));
        activity.removeMapListener(activity.mapListeners.get(3));

        // Listener a returns null, so the window is expected from b, and c is never asked.
        assertSame(window, activity.getMarkerInfoWindow(map, "f", new Marker(new com.mapbox.mapboxsdk.annotations.MarkerOptions())));
        // Click dispatch is expected to stop at b, the first listener that returns true. The
        // recorded calls show this order.
        assertTrue(activity.onMapClicked(map, new LatLng(1, 2)));
        assertEquals(Arrays.asList("a.window", "b.window", "a.click", "b.click"), calls);
        // b refuses the drag, so the combined answer is expected to be false even though a and c
        // allow it.
        assertFalse(activity.canDragSnippet(map, null, new LatLng(1, 2)));

        activity.setMapFullscreen(true);
        idle();
        assertTrue(activity.isMapFullscreen());
        assertTrue(activity.bottomBarTranslation > 0);
        // In fullscreen the bottom bar is expected to slide out, with a status bar alpha of 25.
        // Leaving fullscreen restores a translation of 0 and an alpha of 255.
        assertEquals(25, Color.alpha(activity.getWindow().getStatusBarColor()));
        activity.setMapFullscreen(false);
        assertEquals(0, activity.bottomBarTranslation);
        assertEquals(255, Color.alpha(activity.getWindow().getStatusBarColor()));
    }

    private static MapFragment.MapListener listener(List<String> calls, String name, View window, boolean consumesClick, boolean allowsDrag)
    {
        // Answers each listener method by name and records window and click calls in `calls`.
        // `equals` and `hashCode` use identity so the activity can find and remove a listener.
        // Other methods return false when they return a boolean, and null otherwise, which would
        // fail on any other primitive return type.
        return (MapFragment.MapListener) Proxy.newProxyInstance(MapFragment.MapListener.class.getClassLoader(),
                new Class<?>[]{MapFragment.MapListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMarkerInfoWindow":
                            calls.add(name + ".window");
                            return window;
                        case "onMapClicked":
                            calls.add(name + ".click");
                            return consumesClick;
                        case "canDragSnippet":
                            return allowsDrag;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    @Test
    public void stateSurvivesRecreationAndPauseFlushesContentReach() throws Exception
    {
        MainActivity activity = start();
        select(activity, activity.bottomNavigationView.getMenu(), R.id.page_search);
        activity.setMapFullscreen(true);
        idle();
        int translation = activity.bottomBarTranslation;

        // After recreation the bar translation, the selected search tab, the search page and
        // `forceRegistrationPending` are all expected to survive.
        controller.recreate();
        idle();
        activity = controller.get();
        assertEquals(translation, activity.bottomBarTranslation);
        assertEquals(R.id.page_search, activity.bottomNavigationView.getSelectedItemId());
        assertTrue(activity.getCurrentFragment() instanceof SearchFragment);
        assertTrue(activity.forceRegistrationPending);

        // Switching the stored mode to NAVIGATION is expected to retitle the track recorder item,
        // so the activity reacts to this preference while running.
        activity.getSharedPreferences(TrackRecorderPreferences.PREFERENCES, 0).edit()
                .putString(TrackRecorderPreferences.KEY_MODE, "NAVIGATION").commit();
        idle();
        assertEquals(app.getString(R.string.nav_start_short),
                activity.bottomNavigationView.getMenu().findItem(R.id.page_track_recorder).getTitle().toString());

        RuntimeEnvironment.getApplication();
        String before = StandInFile.read(app);
        // APP_UPDATED is tracked in memory and is expected to reach the file only when the
        // activity pauses.
        com.zendelix.sdk.api.sync.RepositoryManager.instance(app).getContentReach()
                .track(com.zendelix.sdk.api.sync.ContentReachRepository.InternalAspect.APP_UPDATED);
        controller.pause();
        assertFalse(before.contains("APP_UPDATED"));
        assertTrue(StandInFile.read(app).contains("APP_UPDATED"));
    }
}
