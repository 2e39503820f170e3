/*
 * Hosts every page of the app as a fragment in one container, with a shared map behind them, and
 * ties the drawer, the bottom bar and two header menus to FragmentAdapter, which turns menu item
 * ids into pages. onCreate builds the views, restores or picks the selected bottom bar item and
 * handles deep links. On a fresh start it also tracks the launch and opens either the track
 * recorder or a splash dialog. The splash and registration dialogs report completion through local
 * broadcasts, registered only between onStart and onStop, which start a chain of startup dialogs
 * ending in a paywall check. Map callbacks from MapFragment are fanned out to mapListeners, and
 * update() recomputes bottom bar visibility, map insets and status bar alpha whenever the active
 * page or the map fullscreen state changes.
 */
package com.zendelix.showcase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import billing.BillingManager;
import billing.MembershipType;
import billing.OfflineCapability;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zendelix.navigation.R;
import com.zendelix.sdk.OAGlide;
import com.zendelix.sdk.OAImage;
import com.zendelix.sdk.OAX;
import com.zendelix.sdk.ResultListener;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.api.sync.ContentReachRepository;
import com.zendelix.sdk.api.sync.Repository;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.IdObject;
import com.zendelix.sdk.objects.geojson.edit.Segment;
import com.zendelix.sdk.objects.ooi.LogonOrganization;
import com.zendelix.sdk.objects.ooi.Permission;
import com.zendelix.sdk.objects.ooi.snippet.KnowledgePageSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.User;
import com.zendelix.showcase.framework.BaseFragment;
import com.zendelix.showcase.framework.PageFragment;
import com.zendelix.showcase.framework.navigation.MenuLayout;
import com.zendelix.showcase.framework.views.StandardButton;
import com.zendelix.showcase.map.MapBoxFragment;
import com.zendelix.showcase.map.MapFragment;
import com.zendelix.showcase.map.MapState;
import com.zendelix.showcase.map.MapStyle;
import com.zendelix.showcase.settings.AppStart;
import com.zendelix.showcase.settings.AppStartDetector;
import com.zendelix.showcase.settings.DialogPreferences;
import com.zendelix.showcase.settings.FirstInstallStart;
import com.zendelix.showcase.settings.PaywallPreferences;
import com.zendelix.showcase.settings.UpdateStart;

import app.util.AppLogger;
import core.BillingViewModel;
import core.DeepLinkHandler;
import core.LaunchTracker;

import dialogs.BaseDialogFragment;
import dialogs.DialogBroadcastReceiver;
import dialogs.ProgressDialogFragment;

import dimensions.DimensionExtensionsKt;

import app.access.DownloadHelper;

import fragments.StartupPopupFragment;
import fragments.TrackRecorderFragment;

import helpers.LifecycleHelper;
import helpers.UserHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import login.LoginDialog;
import login.RegistrationDialog;
import login.RegistrationState;
import login.SdkInitializer;

import mapevents.MapChange;

import navigator.ContentInsets;
import navigator.FragmentAdapter;
import navigator.Navigator;

import app.pro.ProWelcomeFragment;


import routeplanner.RoutePlannerViewModel;

import splash.SplashDialog;

import tracking.AppStartTracker;

import trackrecorder.TrackRecorder;
import trackrecorder.TrackRecorderPreferences;

import app.navigation.NavigationSupport;

import ui.ColorHelper;
import ui.ContextExtensionsKt;
import ui.ResourceHelper;

import viewmodels.CommunityViewModel;
import viewmodels.MainViewModel;

import app.actions.NavigationArgs;

/**
 * Show all fragments inside 1 activity.
 */
public class MainActivity extends AppCompatActivity implements PageFragment.NavigationHost, PageFragment.ContentHost,
        NavigationView.OnNavigationItemSelectedListener, BaseFragment.Host, MapFragment.MapListener,
        MapFragment.MapHost, BottomNavigationView.OnNavigationItemSelectedListener
{
    /**
     * Bundle keys for state that must survive recreation. onSaveInstanceState writes all four and
     * onCreate reads them back, so renaming a key on only one side silently drops that value.
     */
    private static final String STATE_TRANSLATION_BOTTOM_BAR = "state_translation_bottom_bar";
    private static final String STATE_FRAGMENT_ADAPTER = "state_fragment_adapter";
    private static final String STATE_SELECTED_BOTTOM_BAR_ITEM = "state_selected_bottom_bar_item";
    private static final String STATE_SHOW_FORCE_REGISTRATION_AFTER_SPLASH_SCREEN = "state_show_force_registration_after_splash_screen";

    /**
     * Looked up by id in onCreate. update, openFullscreenMap, requestMapInteraction and both
     * dialog receivers call it directly, so the layout must contain the map fragment.
     */
    public MapFragment mapFragment;
    /**
     * Owns the mapping from menu ids to pages and tracks the active page. It is created partway
     * through onCreate, which is why getCurrentFragment returns null while it is still unset.
     */
    public FragmentAdapter fragmentAdapter;
    /**
     * Every MapListener callback this activity receives is forwarded to these listeners in
     * insertion order. addMapListener keeps the list free of duplicates.
     */
    public final List<MapFragment.MapListener> mapListeners = new ArrayList<>();

    /**
     * Receives the detected app start type in trackAppOpen.
     */
    public MainViewModel mainViewModel;

    /**
     * The drawer is closed on every menu or header action and locked closed while the bottom bar
     * is hidden.
     */
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public StandardButton loginButton;
    public ImageView visualImageView;
    public LinearLayout proMembershipLayout;

    /**
     * The bottom bar is the primary selector. selectBottomBarItem and openPageWithIntent change
     * its selection with the listener detached so that onNavigationItemSelected is not re-entered.
     */
    public BottomNavigationView bottomNavigationView;
    public MenuLayout bottomNavigationMirrorMenu;
    public MenuLayout activitiesMenu;
    /**
     * Vertical offset of the bottom bar in pixels: 0 when shown, the bar height when hidden. It is
     * saved across recreation and applied before the first update so the bar does not jump.
     */
    public int bottomBarTranslation;

    /**
     * Set by beginActionMode. clearActionMode finishes it before any page change, back stack pop
     * or app close.
     */
    @Nullable
    public ActionMode actionMode;

    /**
     * Created in onCreate after the adapter, because deep links may open pages through this
     * activity.
     */
    public DeepLinkHandler deepLinkHandler;

    /**
     * Only created when both the community flag and the in-app purchases flag are on; otherwise it
     * stays null, which is why onResume checks it.
     */
    @Nullable
    public BillingManager purchaseManager;

    /**
     * Whether the registration dialog should be shown once the splash screen is done.
     */
    public boolean forceRegistrationPending;

    /**
     * Updates the navigation menu entry when the track recorder preferences change.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);

    /**
     * Ignores which key changed and refreshes the track recorder label on any change, but only
     * while navigation support is enabled.
     */
    private void onPreferenceChanged(final SharedPreferences sharedPreferences, final String key)
    {
        if (NavigationSupport.isNavigationEnabled(getApplicationContext())) {
            updateNavigationMenuItem();
        }
    }

    /**
     * Handles the end of the splash screen
     */
    public final DialogBroadcastReceiver splashReceiver = new DialogBroadcastReceiver() {
        // Runs when the splash dialog reports it is finished. Depending on
        // forceRegistrationPending, it either resumes a deferred registration or shows queued map
        // popups and the startup dialogs, including the paywall check.
        @Override
        public void onDialogEvent()
        {
            // With this flag set, the login flow is driven by onUserChanged, so the end of the
            // splash triggers nothing here.
            if (getResources().getBoolean(R.bool.dms__enabled)) {
                return;
            }
            // Skips the startup dialogs while the login dialog is on screen, so they do not stack
            // on top of it.
            if (getResources().getBoolean(R.bool.viewranger_merge__enabled) &&
                    isDialogShown("tag_login_screen_dialog")) {
                // The login dialog is already showing
                return;
            }
            // onRegistrationRequested sets this flag when it finds the splash still showing.
            // Calling startAppInitialization again reruns the SDK init and the registration check
            // at this point.
            if (forceRegistrationPending) {
                // A registration should always show after the splash screen
                startAppInitialization();
            }
            else {
                // Shows any popup the map held back during the splash before the first startup
                // dialog is chosen.
                mapFragment.withMapInteraction(MapBoxFragment.MapInteraction::showPendingPopup);

                // Show startup dialogs
                showStartupDialogs(true);
            }
        }
    };

    /**
     * Handle a user registration
     */
    public final DialogBroadcastReceiver registrationReceiver = new DialogBroadcastReceiver() {
        // Runs when the registration dialog reports completion. It uses the same guards as the
        // splash receiver but passes false, so the paywall is never checked directly after
        // registering.
        @Override
        public void onDialogEvent()
        {
            if (getResources().getBoolean(R.bool.dms__enabled)) {
                return;
            }
            if (getResources().getBoolean(R.bool.viewranger_merge__enabled) &&
                    isDialogShown("tag_login_screen_dialog")) {
                // The login dialog is already showing
                return;
            }

            // Same as after the splash: queued map popups first, then the startup dialog chain.
            mapFragment.withMapInteraction(MapBoxFragment.MapInteraction::showPendingPopup);

            // Show startup dialogs
            showStartupDialogs(false);
        }
    };

    /**
     * Builds the whole screen and decides what to show first. Deep link handling runs before the
     * fresh-start block so a handled link suppresses the splash. Recreation after a configuration
     * change restores the adapter and bar state and skips tracking and the splash.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme from the manifest must be set before super.onCreate and setContentView,
        // otherwise the views inflate with the default theme.
        applyAppTheme();
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        ContextExtensionsKt.applyStatusBarStyle(window, getApplicationContext());
        ContextExtensionsKt.applyNavigationBarStyle(window, getApplicationContext());
        setContentView(com.zendelix.aniidrumetiei.R.layout.activity_main);

        // Defaults to false on a fresh start. After recreation it keeps a registration that was
        // deferred while the splash was showing.
        forceRegistrationPending = (savedInstanceState != null ? savedInstanceState.getBoolean(
                STATE_SHOW_FORCE_REGISTRATION_AFTER_SPLASH_SCREEN, false) : false);

        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // Restored before the bottom bar is set up so the setTranslationY call below puts a hidden
        // bar back off screen.
        bottomBarTranslation = (savedInstanceState != null
                ? savedInstanceState.getInt(STATE_TRANSLATION_BOTTOM_BAR)
                : 0);

        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(com.zendelix.aniidrumetiei.R.id.map_fragment);

        // Find the drawer
        navigationView = findViewById(com.zendelix.aniidrumetiei.R.id.nav_view);
        drawerLayout = findViewById(com.zendelix.aniidrumetiei.R.id.drawer_layout);

        // Make sure the drawer is behind the status bar
        LinearLayout navigationViewHeader = (LinearLayout) navigationView.getHeaderView(0);
        // Gives the placeholder the status bar height so the drawer header content starts below
        // the status bar instead of under it.
        View statusBarPlaceholder = navigationViewHeader.findViewById(com.zendelix.aniidrumetiei.R.id.status_bar_placeholder);
        statusBarPlaceholder.getLayoutParams().height = ContextExtensionsKt.getStatusBarHeight(this);

        // Setup the menu items
        bottomNavigationMirrorMenu = navigationViewHeader.findViewById(com.zendelix.aniidrumetiei.R.id.header_layout_bottom_navigation_mirror_menu);
        // The mirror menu in the header uses the same listener as the bottom bar, and
        // selectBottomBarItem keeps its checked item in sync.
        bottomNavigationMirrorMenu.setOnNavigationItemSelectedListener(this);
        activitiesMenu = navigationViewHeader.findViewById(com.zendelix.aniidrumetiei.R.id.header_layout_activities_menu);
        activitiesMenu.setOnNavigationItemSelectedListener(this);

        // Setup the login button
        loginButton = navigationViewHeader.findViewById(com.zendelix.aniidrumetiei.R.id.btn_login);
        // Logging in goes through the "community" page rather than a dialog.
        loginButton.setOnClickListener(this::onLoginClick);

        // Setup start search
        visualImageView = navigationViewHeader.findViewById(com.zendelix.aniidrumetiei.R.id.image_view_visual);
        EditText editTextStartSearch = navigationViewHeader.findViewById(com.zendelix.aniidrumetiei.R.id.edit_text_start_search);
        editTextStartSearch.setOnClickListener(this::onSearchClick);
        // A focused search field immediately acts as a click, so keyboard or accessibility focus
        // also opens the search screen.
        editTextStartSearch.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(editTextStartSearch, v, hasFocus));

        // Setup IAP button
        proMembershipLayout = navigationViewHeader.findViewById(com.zendelix.aniidrumetiei.R.id.btn_layout_start_pro_membership);
        Button buyProButton = navigationViewHeader.findViewById(com.zendelix.aniidrumetiei.R.id.btn_start_pro_membership);
        // Buying pro goes through the pro landing page.
        buyProButton.setOnClickListener(this::onProMembershipClick);

        navigationView.setNavigationItemSelectedListener(this);

        // Setup bottom navigation
        bottomNavigationView = findViewById(com.zendelix.aniidrumetiei.R.id.bottom_navigation_view);
        // applyBottomBarColors needs the view assigned here; the restored translation then hides
        // the bar again if it was hidden before recreation.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        applyBottomBarColors();
        bottomNavigationView.setTranslationY(bottomBarTranslation);

        // Setup the fragment navigation
        fragmentAdapter = new FragmentAdapter(this, getSupportFragmentManager(), com.zendelix.aniidrumetiei.R.id.main_fragment_container);
        // The adapter reports page changes to this host. All three menus are inflated into it, so
        // an item id from any of them resolves to a page in onNavigationItemSelected.
        fragmentAdapter.setHost(this);
        fragmentAdapter.inflateMenu(R.menu.appbuilder__menu__bottom_bar, bottomNavigationView.getMenu());
        fragmentAdapter.inflateMenu(R.menu.appbuilder__menu__main, navigationView.getMenu());
        fragmentAdapter.inflateMenu(R.menu.appbuilder__menu__activities, activitiesMenu.getMenu());
        fragmentAdapter.setOnMenuInvalidatedListener(this::onMenuInvalidated);
        // On recreation the adapter restores its own pages first, then the checked bottom bar
        // item. A stored -1 means nothing was checked and the selection is left alone.
        if (savedInstanceState != null) {
            fragmentAdapter.restoreState(savedInstanceState.getParcelable(STATE_FRAGMENT_ADAPTER), getClassLoader());

            // In order to recover the correct state of the main menu (bottom bar)
            // an initial position of the bottom navigation is necessary.
            // Otherwise, the initial menu is shown.
            int selectedBottomBarItem = savedInstanceState.getInt(STATE_SELECTED_BOTTOM_BAR_ITEM, -1);
            if (selectedBottomBarItem != -1) {
                selectBottomBarItem(bottomNavigationView.getMenu().findItem(selectedBottomBarItem));
            }
        }
        else {
            // Fresh start: the first bottom bar item becomes the initial page and is marked as
            // selected.
            fragmentAdapter.selectInitialItem(bottomNavigationView.getMenu().getItem(0));
            // Select the first bottom bar item initially
            selectBottomBarItem(bottomNavigationView.getMenu().getItem(0));
        }

        // The user and purchase observers exist only when community features are enabled, so
        // onUserChanged and the purchase dialogs never run otherwise.
        if (getResources().getBoolean(R.bool.community__enabled)) {
            CommunityViewModel communityViewModel = new ViewModelProvider(this).get(CommunityViewModel.class);

            communityViewModel.getUser().observe(this, this::onUserChanged);

            if (getResources().getBoolean(R.bool.in_app_purchases__enabled)) {
                purchaseManager = new ViewModelProvider(this).get(BillingViewModel.class);

                // Purchase state drives the blocking progress dialog; a purchased membership
                // drives the welcome dialog.
                purchaseManager.getPurchaseState().observe(this, this::onPurchaseStateChanged);
                purchaseManager.getPurchasedMembership().observe(this, this::onPurchaseSuccess);
            }
        }

        // Created before the intent is inspected because handleDeepLink and handleShortcut may
        // open pages through this activity.
        deepLinkHandler = new DeepLinkHandler(this, this);

        // Check if there is anything relevant inside the intent and handle it.
        boolean deepLinkApplied = DeepLinkHandler.hasFlag(getIntent(), Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) ||
                deepLinkHandler.handleDeepLink(this, getIntent()) ||
                deepLinkHandler.handleShortcut(this, getIntent());
        // The || chain short-circuits. When the activity was relaunched from recents, the intent
        // is not handled again but still counts as a deep link launch, which also skips the splash
        // below. Otherwise a deep link is tried first, then a shortcut.
        if (!deepLinkApplied) {
            LaunchTracker.onNormalLaunch(this);
        }
        else {
            LaunchTracker.onDeepLinkLaunch(this);
        }

        // Fresh starts only. Recreation, for example after rotation, must not refresh the session,
        // count another app open or show the splash again.
        if (savedInstanceState == null) {
            OAApplication.refreshSession(this);
            OfflineCapability.initialize(this);
            trackAppOpen();

            TrackRecorderPreferences trackRecorderPreferences = new TrackRecorderPreferences(this);
            // A track recorder that is still running or paused takes priority over the splash, so
            // the user returns straight to the recording.
            if (trackRecorderPreferences.getRecorderState() != TrackRecorder.State.STOPPED) {
                // Try to open the track recorder page first
                boolean handled = openPage("track_recorder");

                // Open new track recorder fragment otherwise
                if (!handled) {
                    // Fallback when no "track_recorder" page is configured in the menus: push a
                    // standalone recorder fragment instead.
                    openFragment(TrackRecorderFragment.newInstance(this), null);
                }
            }
            else if (!deepLinkApplied && getResources().getBoolean(R.bool.splash__enabled) &&
                    getSupportFragmentManager().findFragmentByTag("tag_splash_screen_dialog") == null) {
                // Show the splash dialog on launch
                SplashDialog splashDialog = SplashDialog.newInstance();
                // The tag check keeps a second splash from being added if one is already
                // registered with the fragment manager; the tag is also what
                // onRegistrationRequested looks for.
                splashDialog.show(getSupportFragmentManager(), "tag_splash_screen_dialog");
            }
        }
        // Applies the navigation-mode label to the track recorder entry once the menus exist.
        updateNavigationMenuItem();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // Unlike onCreate, there is no relaunch-from-history check here. Every new intent is
        // offered to the deep link handler and then the shortcut handler, and the outcome is
        // tracked.
        super.onNewIntent(intent);
        boolean deepLinkApplied = deepLinkHandler.handleDeepLink(this, intent) ||
                deepLinkHandler.handleShortcut(this, intent);
        if (!deepLinkApplied) {
            LaunchTracker.onNormalLaunch(this);
        }
        else {
            LaunchTracker.onDeepLinkLaunch(this);
        }
    }

    /**
     * Recolors the bottom bar only when the app uses generated colors and the bar is not inverted.
     * If the selected text color has a contrast below 4.5 against black, checked items turn white
     * and unchecked items keep the generated text color.
     */
    public final void applyBottomBarColors()
    {
        Context context = getApplicationContext();
        if (ContextExtensionsKt.usesGeneratedColors(context)) {
            if (!context.getResources().getBoolean(R.bool.customer_colors__bottom_bar_inverted)) {
                final @ColorInt int colorSelectedBottomBarText = ContextCompat.getColor(
                        context, R.color.customer_colors__appbuilder_generated_bottom_bar_text_selected);
                // The contrast is measured against black, not against the bar background. Colors
                // that pass keep the tints from the layout.
                if (ColorHelper.calculateContrast(colorSelectedBottomBarText, ContextCompat.getColor(context, R.color.oa_black)) < 4.5) {
                    // Contrast ratio for selected bottom navigation item is too low, choose a white color for this item.

                    final int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{android.R.attr.state_enabled}
                    };
                    // ColorStateList uses the first state that matches, so state_checked must come
                    // before state_enabled or every enabled item would get the unchecked color.
                    @ColorInt int[] colors = new int[]{
                            ContextCompat.getColor(context, R.color.oa_white),
                            ContextCompat.getColor(context, R.color.customer_colors__appbuilder_generated_bottom_bar_text)
                    };
                    bottomNavigationView.setItemIconTintList(new ColorStateList(states, colors));
                    bottomNavigationView.setItemTextColor(new ColorStateList(states, colors));
                }
            }
        }
    }

    /**
     * Takes the theme set on the application in the manifest. A NameNotFoundException for the
     * app's own package is rethrown as a RuntimeException, so activity creation aborts instead of
     * continuing without a theme.
     */
    public final void applyAppTheme()
    {
        try {
            ApplicationInfo applicationInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            setTheme(applicationInfo.theme);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Passes initSdk to the OAX block step and onRegistrationRequested to the async step. It is
     * called from the splash receiver for a deferred registration and from onUserChanged when a
     * logged-out user still has to register.
     */
    public final void startAppInitialization()
    {
        new OAX(this)
                .util()
                .block(this::initSdk)
                .async(this::onRegistrationRequested);
    }

    private void initSdk()
    {
        SdkInitializer.initialize(getApplicationContext());
    }

    /**
     * The activity may be finishing by the time this callback runs, so it returns early in that
     * case. While the splash is still up, it only sets forceRegistrationPending and leaves showing
     * the dialog to the splash receiver.
     */
    private void onRegistrationRequested(Void result)
    {
        if (!LifecycleHelper.isActivityValid(this)) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag("tag_splash_screen_dialog") != null) {
            // Show the registration once the splash screen is done
            forceRegistrationPending = true;
        }
        else {
            // Clears every back stack entry before showing the registration dialog, so back cannot
            // return to pages opened before it.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showDialogFragment(RegistrationDialog.newInstance(true, false), "tag_registration_screen_dialog");
        }
    }

    /**
     * Reacts to each user emission. A logged-in user hides the login button and sees the pro offer
     * only when not pro and a purchase is possible; a null user shows the login button and may
     * trigger registration. With the dms flag set, it also shows the organization logo, forces
     * login when logged out, and sets access to the facility search page.
     */
    private void onUserChanged(@Nullable User user)
    {
        if (user != null) {
            // A missing membership counts as not pro. Example: a user without membership on a
            // device where a purchase is available sees the pro layout and an impression is
            // recorded.
            if ((user.getMembership() == null || !user.getMembership().isProUser()) &&
                OfflineCapability.isPurchaseAvailable(this)) {
                // Show the buy link for users without pro membership
                LowMemoryHandler.trackImpression(LowMemoryHandler.Source.MENU);
                proMembershipLayout.setVisibility(View.VISIBLE);
            }
            else {
                proMembershipLayout.setVisibility(View.GONE);
            }
            loginButton.setVisibility(View.GONE);
        }
        else {
            RegistrationState registrationState = new RegistrationState(getApplicationContext());
            // Registration is forced only when configured and not yet completed. Because LiveData
            // emits again after recreation, a logged-out user hits this check on each emission.
            if (getResources().getBoolean(R.bool.community__show_registration_on_launch) &&
                !registrationState.isCompleted()) {
                startAppInitialization();
            }

            proMembershipLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }

        AppLogger.setUser(user);

        // The visual is hidden first and only shown again once an active logon organization is
        // known, so a stale logo never stays visible.
        if(getResources().getBoolean(R.bool.dms__enabled)) {
            RepositoryManager repositoryManager = RepositoryManager.instance(getApplicationContext());

            visualImageView.setVisibility(View.GONE);
            int paddingInPixels = DimensionExtensionsKt.dpToPx(this, 32);
            // 32dp padding on all sides and at most 200dp tall; dpToPx converts these to pixels
            // for the current screen density.
            visualImageView.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
            visualImageView.setMaxHeight(DimensionExtensionsKt.dpToPx(this, 200));
            if(user == null) {
                showLoginScreen();
            } else {
                // The organization id comes from the synced CMS settings. Without it, neither the
                // logo nor the "visible" state is set.
                String logonOrganizationId = repositoryManager.get(RepositoryManager.StringSyncSetting.CMS_ACTIVE_LOGON_ORGANIZATION);
                if(logonOrganizationId != null) {
                    LogonOrganization logonOrganization = UserHelper.getLogonOrganization(user,logonOrganizationId);
                    // Clears the previous organization's logo before a new one loads, or when the
                    // new organization has no logo.
                    visualImageView.setImageResource(0);
                    visualImageView.setVisibility(View.VISIBLE);
                    // Load the content visual
                    if (logonOrganization != null && logonOrganization.getLogoId() != null) {
                        // Loads at full resolution with alpha and ARGB_8888, at low priority, and
                        // cross-fades it into the visual.
                        OAImage.Builder contentVisualImageBuilder = OAImage.builder(logonOrganization.getLogoId()).alpha(true);
                        OAGlide.with(this)
                                .load(contentVisualImageBuilder.build())
                                .priority(Priority.LOW)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(visualImageView);
                    }
                }

                // Enable the poi menu entry, if authorized
                Set<Permission> poiPermissions = UserHelper.getPermissions(user, OoiType.FACILITY);
                // Builds the argument that identifies the facility search page:
                // {"parameters":[{"name":"type","value":"facility","type":"multiValue"}]}. That
                // page is accessible only when the user's facility permissions include VIEW_OF.
                ObjectNode searchArgumentNode = ObjectMappers.getSharedMapper().createObjectNode().set(
                        "parameters",
                        ObjectMappers.getSharedMapper().createArrayNode().add(
                                ObjectMappers.getSharedMapper().createObjectNode()
                                             .put("name", "type")
                                             .put("value", "facility")
                                             .put("type", "multiValue")));
                fragmentAdapter.setPageAccess("search", searchArgumentNode, poiPermissions.contains(Permission.VIEW_OF));
                // Refreshes the session after access has been recalculated for the logged-in user.
                OAApplication.refreshSession(this);
            }
        }
    }

    /**
     * Only PREPARING_PURCHASE and FINISHING_PURCHASE show the blocking dialog, each with its own
     * message. Any other state, including null, dismisses it through the same tag.
     */
    private void onPurchaseStateChanged(@Nullable BillingManager.PurchaseState state)
    {
        boolean showProgress = false;
        @StringRes int progressMessage = com.zendelix.aniidrumetiei.R.string.pleaseWait;

        if (state == BillingManager.PurchaseState.PREPARING_PURCHASE) {
            showProgress = true;
            progressMessage = R.string.alert_purchase_prepare;
        }
        else if (state == BillingManager.PurchaseState.FINISHING_PURCHASE) {
            showProgress = true;
            progressMessage = R.string.alert_purchase_complete;
        }

        updateProgressDialog(showProgress, progressMessage, "tag_iap_progress_dialog");
    }

    private void onPurchaseSuccess(@Nullable MembershipType membershipType)
    {
        // Only PRO and PRO_PLUS get the welcome dialog; null and other membership types are
        // ignored.
        if (membershipType == MembershipType.PRO || membershipType == MembershipType.PRO_PLUS) {
            ProWelcomeFragment fragment = ProWelcomeFragment.newInstance();
            fragment.show(getSupportFragmentManager(), "tag_iap_success_dialog");
        }
    }

    /**
     * The tag ties show and dismiss together. A dialog is created only when none exists under the
     * tag, so repeated true calls do not stack dialogs, and a null showProgress counts as false.
     */
    public final void updateProgressDialog(Boolean showProgress, @StringRes int message, String tag)
    {
        BaseDialogFragment dialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (showProgress != null && showProgress) {
            if (dialog == null) {
                // Not cancelable and ignoring outside touches, so the user cannot leave while a
                // purchase is in progress; only a later call with false removes it.
                ProgressDialogFragment.builder()
                        .indeterminate(true)
                        .message(getResources().getString(message))
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .build()
                        .show(getSupportFragmentManager(), tag);
            }
        }
        else if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onLoginClick(View view)
    {
        // Nothing opens when there is no active page, but the drawer still closes.
        drawerLayout.closeDrawer(GravityCompat.START, true);

        // Open the login page
        PageFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            Navigator.openNamedPage(currentFragment, "community");
        }
    }

    private void onSearchClick(View view)
    {
        // Open the start search
        drawerLayout.closeDrawer(GravityCompat.START, true);
        startActivity(SearchLauncher.createIntent(this));
    }

    /**
     * Static so the focus lambda in onCreate can forward the field without capturing the activity.
     */
    public static void onSearchFocusChanged(EditText editTextStartSearch, View v, boolean hasFocus)
    {
        if (hasFocus) {
            // Open the start search as soon as the field gains focus
            editTextStartSearch.performClick();
        }
    }

    private void onProMembershipClick(View view)
    {
        LowMemoryHandler.trackClick(LowMemoryHandler.Source.MENU);

        drawerLayout.closeDrawer(GravityCompat.START, true);
        // getCurrentFragment may be null here; it is passed to Navigator unchecked.
        Navigator.openProLanding(getCurrentFragment());
    }

    /**
     * The adapter reports which menu changed. It is matched by identity against each view's menu
     * to redraw the right view, and unknown menus are ignored.
     */
    private void onMenuInvalidated(@NonNull Menu menu)
    {
        if (menu == bottomNavigationView.getMenu()) {
            bottomNavigationView.invalidate();
        }
        else if (menu == navigationView.getMenu()) {
            navigationView.invalidate();
        }
        else if (menu == activitiesMenu.getMenu()) {
            activitiesMenu.invalidate();
        }
    }

    /**
     * Classifies the launch as first install, update or normal start and records the matching
     * content reach aspect, then requests a sync. It also sends an orientation and form factor
     * event, for example "app_open_portrait_phone" or "app_open_landscape_tablet".
     */
    public final void trackAppOpen()
    {
        RepositoryManager repositoryManager = RepositoryManager.instance(this);
        AppStart appStart = new AppStartDetector(this).detect();
        mainViewModel.setStartType(appStart);
        if (appStart instanceof FirstInstallStart) {
            repositoryManager.getContentReach().track(ContentReachRepository.InternalAspect.APP_INSTALLED);
        }
        else if (appStart instanceof UpdateStart) {
            repositoryManager.getContentReach().track(ContentReachRepository.InternalAspect.APP_UPDATED);
        }
        else {
            repositoryManager.getContentReach().track(ContentReachRepository.InternalAspect.APP_STARTED);
        }
        repositoryManager.requestSync(Repository.Type.CONTENT_REACH);
        AppStartTracker.track(this);
        LowMemoryHandler.trackEvent("app_open_"
                + (ContextExtensionsKt.isLandscape(getApplicationContext()) ? "landscape_" : "portrait_")
                + (ContextExtensionsKt.isTablet(this) ? "tablet" : "phone"));
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Flushing is skipped during rotation and other configuration changes, so it only happens
        // when the user actually leaves the screen.
        if (!isChangingConfigurations()) {
            // Flush the content reach data
            RepositoryManager.instance(this).getContentReach().flush();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Purchases may have changed while the app was in the background, so billing state is
        // refreshed on every resume when billing exists.
        BillingManager billingManager = this.purchaseManager;
        if (billingManager != null) {
            billingManager.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Everything is written before super so it is in the bundle whatever the superclass does
        // with it.
        outState.putInt(STATE_TRANSLATION_BOTTOM_BAR, bottomBarTranslation);
        outState.putParcelable(STATE_FRAGMENT_ADAPTER, fragmentAdapter.saveState());

        Menu bottomBarMenu = bottomNavigationView.getMenu();
        // -1 marks that no bottom bar item is checked, which onCreate treats as nothing to
        // restore; if several were checked, the last one wins.
        int checkedItemId = -1;
        for (int i = 0; i < bottomBarMenu.size(); ++i) {
            MenuItem item = bottomBarMenu.getItem(i);
            if (item != null && item.isChecked()) {
                checkedItemId = item.getItemId();
            }
        }
        outState.putInt(STATE_SELECTED_BOTTOM_BAR_ITEM, checkedItemId);

        // Keeps a deferred registration alive if the activity is recreated while the splash is
        // still showing.
        outState.putBoolean(STATE_SHOW_FORCE_REGISTRATION_AFTER_SPLASH_SCREEN, forceRegistrationPending);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Receivers live only between onStart and onStop, so a dialog event sent while the
        // activity is stopped is not delivered to it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(splashReceiver, DialogBroadcastReceiver.filterFor(SplashDialog.class));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(registrationReceiver, DialogBroadcastReceiver.filterFor(RegistrationDialog.class));

        // Unregistered in onStop with the same field instance, which is why the listener is held
        // in a final field instead of a new lambda each time.
        TrackRecorderPreferences.registerListener(getApplicationContext(), preferenceListener);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(splashReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(registrationReceiver);

        TrackRecorderPreferences.unregisterListener(getApplicationContext(), preferenceListener);
    }

    /**
     * Shared by the drawer, the bottom bar and both header menus. The adapter decides which item
     * becomes selected; on null, false is returned so the view does not mark the item. On success
     * the map is hidden from accessibility because a page now covers it.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem menuItem)
    {
        // Close the drawer if it's visible
        drawerLayout.closeDrawer(GravityCompat.START, true);

        // Open the selected menu entry in a new fragment
        MenuItem itemToSelect = fragmentAdapter.selectMenuItem(menuItem.getItemId());
        if (itemToSelect != null) {
            clearActionMode();
            setMapImportantForAccessibility(false);
            selectBottomBarItem(itemToSelect);
            return true;
        }
        return false;
    }

    /**
     * Marks the map and the views showing it as important or not important for accessibility.
     *
     * @param important The new important flag
     */
    @Override
    public void setMapImportantForAccessibility(boolean important)
    {
        // NO_HIDE_DESCENDANTS also hides every child of the map view, so screen readers skip
        // markers and controls while a page covers the map.
        int importance = important
                ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;

        // Update map layout, if already set
        if (mapFragment != null) {
            // getView is null before the map fragment has created its view, in which case there is
            // nothing to update.
            View mapView = mapFragment.getView();
            if (mapView != null) {
                mapView.setImportantForAccessibility(importance);
            }
        }

        // Update other fragments where the map may be visible too
        View elevationProfileView = findViewById(com.zendelix.aniidrumetiei.R.id.elevation_profile_view);
        // The elevation profile may not be in the current layout, hence the null check.
        if (elevationProfileView != null) {
            elevationProfileView.setImportantForAccessibility(importance);
        }

        PageFragment fragment = getCurrentFragment();
        // Child fragments can only be looked up on a fragment that is still attached, so invalid
        // fragments are skipped.
        if (fragment != null && LifecycleHelper.isFragmentValid(fragment)) {
            Fragment mapSnippetFragment = fragment.getChildFragmentManager().findFragmentByTag("map_snippet_fragment");
            if (mapSnippetFragment != null) {
                View mapSnippetFragmentView = mapSnippetFragment.getView();
                if (mapSnippetFragmentView != null) {
                    mapSnippetFragmentView.setImportantForAccessibility(importance);
                }
            }
        }
    }

    /**
     * Same as openPageWithIntent with no override intent, so the bottom bar selection follows the
     * opened page.
     */
    @Override
    public boolean openPage(@NonNull String pageType)
    {
        return openPageWithIntent(pageType, null);
    }

    /**
     * Goes through navigateToPage instead of showPage and leaves the action mode and bottom bar
     * selection untouched.
     */
    @Override
    public boolean navigate(@NonNull String pageType)
    {
        return navigateTo(pageType, null);
    }

    public boolean navigateTo(@NonNull String pageType, @Nullable Intent patternIntent)
    {
        return fragmentAdapter.navigateToPage(pageType, patternIntent);
    }

    /**
     * Returns false when no page is active, so the dialog receivers continue in that case.
     */
    @Override
    public boolean isDialogShown(String tag)
    {
        BaseFragment fragment = this.getCurrentFragment();
        return fragment != null && fragment.hasDialog(tag);
    }

    /**
     * Opens a page by type and, when it maps to a bottom bar item that is not yet checked, checks
     * that item. The listener is detached for that call so the selection does not run
     * onNavigationItemSelected and open the page again.
     */
    @Override
    public boolean openPageWithIntent(@NonNull final String pageType, final @Nullable Intent overrideIntent)
    {
        MenuItem openedMenuItem = fragmentAdapter.showPage(pageType, overrideIntent);
        if (openedMenuItem != null) {
            clearActionMode();

            MenuItem navigationItemToCheck = bottomNavigationView.getMenu().findItem(openedMenuItem.getItemId());
            if (navigationItemToCheck != null && !navigationItemToCheck.isChecked()) {
                // Update the navigation entry without listener
                bottomNavigationView.setOnNavigationItemSelectedListener(null);
                bottomNavigationView.setSelectedItemId(navigationItemToCheck.getItemId());
                bottomNavigationView.setOnNavigationItemSelectedListener(this);
            }

            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Hiding moves the bar down by its own height and locks the drawer closed, so no drawer opens
     * over a fullscreen page; showing undoes both.
     */
    public final void setBottomBarVisible(boolean visible)
    {
        int bottomBarHeight = DimensionExtensionsKt.bottomBarHeight(this);
        if (visible) {
            bottomBarTranslation = 0;
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        else {
            bottomBarTranslation = bottomBarHeight;
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Cancelling first makes the latest target win when visibility flips during a running
        // animation.
        bottomNavigationView.animate().cancel();
        bottomNavigationView.animate().translationY(bottomBarTranslation).start();
    }

    /**
     * Items that are not part of the bottom bar, such as drawer-only pages, leave the selection
     * unchanged. Otherwise the bar and its header mirror are both updated without triggering their
     * listener.
     */
    public final void selectBottomBarItem(MenuItem item)
    {
        if (item != null) {
            if (bottomNavigationView != null && bottomNavigationView.getMenu().findItem(item.getItemId()) != null) {
                // Update the selection without notifying the listener
                bottomNavigationView.setOnNavigationItemSelectedListener(null);
                bottomNavigationView.setSelectedItemId(item.getItemId());
                bottomNavigationView.setOnNavigationItemSelectedListener(this);
                if (bottomNavigationMirrorMenu != null) {
                    bottomNavigationMirrorMenu.setOnNavigationItemSelectedListener(null);
                    bottomNavigationMirrorMenu.setSelectedItemId(item.getItemId());
                    bottomNavigationMirrorMenu.setOnNavigationItemSelectedListener(this);
                }
            }
        }
    }

    /**
     * Pages mark themselves fullscreen; update uses this to avoid the near-transparent status bar
     * on such pages.
     */
    public boolean hasFullscreenFragment()
    {
        BaseFragment fragment = getCurrentFragment();
        return fragment != null && fragment.isFullscreenContent();
    }

    /**
     * Recomputes layout for the active page: the bottom bar shows only when the map is not
     * fullscreen and the page asks for it. The page's map style is applied with the resulting
     * insets, and the status bar alpha is set. Pages call it as ContentHost, and onMapEvent calls
     * it when fullscreen toggles. The returned insets are what was just applied to the map.
     */
    @Override
    public ContentInsets update()
    {
        PageFragment currentFragment = this.fragmentAdapter.getActiveFragment();
        LowMemoryHandler.trackScreen(null, currentFragment);

        // The toolbar is assumed to be 56dp; dpToPx converts it, for example to 168 pixels at a
        // density of 3.
        final int toolbarHeight = DimensionExtensionsKt.dpToPx(this, 56);

        boolean bottomBarVisible = !mapFragment.isFullscreen() &&
                (currentFragment != null && currentFragment.showsBottomBar());
        setBottomBarVisible(bottomBarVisible);

        final ContentInsets padding = ContentInsets.builder()
                .bottomBarVisible(bottomBarVisible)
                .toolbarHeight(toolbarHeight)
                .build();

        // Without an active page the map falls back to the default style.
        final MapStyle mapStyle = currentFragment != null
                ? currentFragment.getMapStyle()
                : MapStyle.createDefault(this);
        mapFragment.applyStyle(mapStyle, padding);

        // Update the statusbar for the map fullscreen mode
        Window window = getWindow();
        if (window != null) {
            // Calculate a custom alpha for the status bar
            int statusBarAlpha = mapFragment.isFullscreen() && !hasFullscreenFragment()
                    ? 25
                    : (mapStyle.translucent ? 225 : 255);
            window.setStatusBarColor(ColorHelper.withAlpha(statusBarAlpha,
                    ColorHelper.toStatusBarColor(ContextCompat.getColor(this, R.color.customer_colors__app_bar))));
        }

        return padding;
    }

    @Override
    public void onContentUpdated()
    {
        // Forwarded only to the active page; pages on the back stack are not notified.
        PageFragment fragment = this.fragmentAdapter.getActiveFragment();
        if (fragment != null) {
            fragment.onContentUpdated();
        }
    }

    @Override
    public void onContentCleared()
    {
        PageFragment fragment = this.fragmentAdapter.getActiveFragment();
        if (fragment != null) {
            fragment.onContentCleared();
        }
    }

    @Override
    public void closeApp()
    {
        // Clears the back stack before finishing, but only when the fragment manager may still be
        // used, so no transaction runs after state was saved.
        clearActionMode();

        final boolean isSupportFragmentManagerValid = LifecycleHelper.isActivityValid(this);
        if (isSupportFragmentManagerValid && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Clear the back stack before closing
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        finish();
    }

    @Override
    public void openFragment(PageFragment fragment, List<Pair<View, String>> sharedElements)
    {
        openFragmentWithIntent(fragment, null, sharedElements);
    }

    @Override
    public void openFragmentWithIntent(PageFragment fragment, Intent patternIntent, @Nullable List<Pair<View, String>> sharedElements)
    {
        // Show the fragment
        showFragment(fragment, null, patternIntent, sharedElements);
    }

    /**
     * All fragment pushes end here. It leaves the action mode and fullscreen map, then replaces
     * the main container and adds a back stack entry named by the tag.
     */
    public void showFragment(@Nullable PageFragment fragment, @Nullable String tag, @Nullable Intent patternIntent, @Nullable List<Pair<View, String>> sharedElements)
    {
        // Does nothing when the fragment is null or the activity is no longer valid, instead of
        // committing after the state was saved.
        if (fragment == null || !LifecycleHelper.isActivityValid(this)) {
            // Don't crash for null arguments
            // Don't commit anything after the activity state was saved
            return;
        }

        clearActionMode();
        setMapFullscreen(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true);

        // Setup shared elements from previous fragment
        if (sharedElements != null && !sharedElements.isEmpty()) {
            // FragmentTransaction rejects a second shared element with the same transition name,
            // so later duplicates and incomplete pairs are skipped. Example: two views both named
            // "image" add only the first.
            Set<String> usedTransitionNames = new HashSet<>();
            for (Pair<View, String> sharedElement : sharedElements) {
                if (sharedElement != null &&
                    sharedElement.first != null &&
                    sharedElement.second != null &&
                    !usedTransitionNames.contains(sharedElement.second)) {

                    // Add the shared element
                    transaction.addSharedElement(sharedElement.first, sharedElement.second);
                    usedTransitionNames.add(sharedElement.second);
                }
            }
        }

        // Setup fragment arguments
        if (patternIntent != null) {
            // Intent extras are stored under "intent_data" next to the existing arguments. The
            // arguments are only replaced when the intent actually carries extras.
            Bundle fragmentData = fragment.getArguments();
            if (fragmentData == null) {
                fragmentData = new Bundle();
            }

            Bundle extraData = DeepLinkHandler.extractBundle(patternIntent);
            if (extraData != null) {
                fragmentData.putBundle("intent_data", extraData);
                fragment.setArguments(fragmentData);
            }
        }

        // Use the fragment class name as fallback tag
        if (tag == null) {
            // The class name becomes the back stack entry name, which popBackStackTo can later
            // target.
            tag = fragment.getClass().getName();
        }

        // commit is asynchronous, so the new page is not the active fragment until the transaction
        // runs.
        transaction.replace(com.zendelix.aniidrumetiei.R.id.main_fragment_container, fragment)
                   .addToBackStack(tag).commit();
    }

    /**
     * With a tag, pops every entry above the named one and keeps that entry, because flag 0 is not
     * inclusive; with null it pops one entry. The immediate pop lets the restored page be notified
     * right away.
     */
    @Override
    public void popBackStackTo(@Nullable String focusedTag)
    {
        final boolean isSupportFragmentManagerValid = LifecycleHelper.isActivityValid(this);
        if (isSupportFragmentManagerValid && getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            clearActionMode();
            setMapFullscreen(false);
            if (focusedTag != null) {
                getSupportFragmentManager().popBackStackImmediate(focusedTag, 0);
            }
            else {
                getSupportFragmentManager().popBackStackImmediate();
            }

            PageFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.onBackStackRestored();
            }
        }
    }

    /**
     * Handles back in this order: close the drawer, let the page consume it, return to the first
     * bottom bar item, offer the route planner exit dialog, then leave the app.
     */
    @Override
    public void onBackPressed()
    {
        // Exclude back presses while the drawer is open
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, true);
        }
        else {
            // Check if the fragment wants to handle the back press first
            BaseFragment fragment = fragmentAdapter.getActiveFragment();
            // With no active page, the default handling of the system applies.
            if (fragment == null) {
                super.onBackPressed();
            }
            else if (!fragment.handleBackPress()) {
                // The first bottom bar item is the home page that back returns to.
                MenuItem bottomBarDefaultItem = bottomNavigationView.getMenu().getItem(0);

                // Show the default navigation target for bottom navigation entries instead of the previous fragment backstack
                if (fragmentAdapter.getBackStackDepth() == 0 &&
                    bottomBarDefaultItem != null &&
                    bottomNavigationView.getSelectedItemId() != bottomBarDefaultItem.getItemId()) {
                    // Example: on the second tab with an empty adapter back stack, back selects
                    // the first tab. The listener stays attached, so onNavigationItemSelected
                    // performs the switch.
                    bottomNavigationView.setSelectedItemId(bottomBarDefaultItem.getItemId());
                }
                // Exit the app after the main fragments
                else {
                    // Reached on the home page with nothing left to pop.
                    RoutePlannerViewModel routePlannerViewModel = new ViewModelProvider(this).get(RoutePlannerViewModel.class);

                    // Open the route planner with its exit dialog if enabled
                    if (routePlannerViewModel.isExitDialogEnabled()) {
                        // The route planner page reads "show_exit_dialog" to ask before exiting.
                        // If it cannot be opened, the app closes normally.
                        Intent intent = new Intent();
                        intent.putExtra("show_exit_dialog", true);
                        if (openPageWithIntent("route_planner", intent)) {
                            return;
                        }
                    }

                    // Close the app
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Update the label of the track recorder menu entry
     */
    public final void updateNavigationMenuItem()
    {
        // Without navigation support the label is never changed.
        if (!NavigationSupport.isNavigationEnabled(getApplicationContext())) {
            return;
        }

        TrackRecorderPreferences trackRecorderPreferences = new TrackRecorderPreferences(this);
        // In navigation recording mode the entry gets the shorter start label; otherwise null is
        // passed to the adapter.
        boolean isNavigationMode = trackRecorderPreferences.getRecordingMode() == TrackRecorder.Mode.NAVIGATION;

        @Nullable String label = null;

        if (isNavigationMode) {
            // Show more specific title for default navigation item
            label = getString(R.string.nav_start_short);
        }
        fragmentAdapter.setPageLabel("track_recorder", label);
    }

    /**
     * The contains check makes repeated registration harmless, so a fragment that registers again
     * on every view creation is still called once per event.
     */
    @Override
    public void addMapListener(MapFragment.MapListener listener)
    {
        if (!mapListeners.contains(listener)) {
            mapListeners.add(listener);
        }
    }

    @Override
    public void removeMapListener(MapFragment.MapListener listener)
    {
        // Removing a listener that is not registered does nothing.
        mapListeners.remove(listener);
    }

    /**
     * Void map callbacks like this one reach every listener in registration order; none of them
     * can stop the others.
     */
    @Override
    public void onMarkerClicked(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onMarkerClicked(mapFragment, featureID, marker);
        }
    }

    @Override
    public void onMarkerInfoWindowClosed(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onMarkerInfoWindowClosed(mapFragment, featureID, marker);
        }
    }

    @Override
    public void onClusterClicked(MapFragment mapFragment, @NonNull LatLng latLng, @NonNull List<OoiSnippet> clusterItems)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onClusterClicked(mapFragment, latLng, clusterItems);
        }
    }

    /**
     * The first listener that returns a view supplies the info window; null means no listener
     * provides one.
     */
    @Override
    @Nullable
    public View getMarkerInfoWindow(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            View view = mapListener.getMarkerInfoWindow(mapFragment, featureID, marker);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * First non-null view wins, as with marker info windows.
     */
    @Override
    @Nullable
    public View getSnippetInfoWindow(MapFragment mapFragment, @Nullable OoiSnippet clusterItem)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            View view = mapListener.getSnippetInfoWindow(mapFragment, clusterItem);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onSegmentClicked(MapFragment mapFragment, @Nullable Segment featureItem, @NonNull LatLng latLng)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onSegmentClicked(mapFragment, featureItem, latLng);
        }
    }

    /**
     * Stops at the first listener that consumes the click and returns true; with no listener or
     * none consuming it, the map keeps its default handling.
     */
    @Override
    public boolean onMapClicked(MapFragment mapFragment, @NonNull LatLng latLng)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            if (mapListener.onMapClicked(mapFragment, latLng)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSnippetClicked(MapFragment mapFragment, @NonNull OoiSnippet clusterItem)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onSnippetClicked(mapFragment, clusterItem);
        }
    }

    @Override
    public void onSnippetDragged(MapFragment mapFragment, @Nullable OoiSnippet clusterItem, @Nullable LatLng oldLatLng, @NonNull LatLng newLatLng)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onSnippetDragged(mapFragment, clusterItem, oldLatLng, newLatLng);
        }
    }

    @Override
    public void onSnippetLongClicked(MapFragment mapFragment, @NonNull OoiSnippet clusterItem)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onSnippetLongClicked(mapFragment, clusterItem);
        }
    }

    @Override
    public void onMarkerInfoWindowClicked(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onMarkerInfoWindowClicked(mapFragment, featureID, marker);
        }
    }

    @Override
    public void onSnippetInfoWindowClicked(MapFragment mapFragment, @NonNull OoiSnippet clusterItem)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onSnippetInfoWindowClicked(mapFragment, clusterItem);
        }
    }

    @Override
    public void onSnippetDragEnded(MapFragment mapFragment, @NonNull OoiSnippet clusterItem, @NonNull LatLng oldLatLng, @NonNull LatLng newLatLng)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onSnippetDragEnded(mapFragment, clusterItem, oldLatLng, newLatLng);
        }
    }

    @Override
    public void onSnippetDragStarted(MapFragment mapFragment, @NonNull OoiSnippet clusterItem)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onSnippetDragStarted(mapFragment, clusterItem);
        }
    }

    /**
     * Every listener must allow the drag, and any single false vetoes it. With no listeners the
     * drag is allowed.
     */
    @Override
    public boolean canDragSnippet(MapFragment mapFragment, @NonNull OoiSnippet clusterItem, @NonNull LatLng latLng)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            if (!mapListener.canDragSnippet(mapFragment, clusterItem, latLng)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onUserLocationChanged(MapFragment mapFragment, @NonNull Location userLocation)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onUserLocationChanged(mapFragment, userLocation);
        }
    }

    @Override
    public void onMapStateChanged(MapFragment mapFragment, MapState mapState)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onMapStateChanged(mapFragment, mapState);
        }
    }

    @Override
    public void onMapChanged(MapFragment mapFragment, MapChange mapChange)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onMapChanged(mapFragment, mapChange);
        }
    }

    @Override
    public boolean isMapFullscreen()
    {
        // False while the map fragment is missing.
        return mapFragment != null && mapFragment.isFullscreen();
    }

    @Override
    public void setMapFullscreen(boolean fullscreen)
    {
        // Only toggles when the state differs, so calling it with the current state is a no-op.
        if (mapFragment != null && mapFragment.isFullscreen() != fullscreen) {
            mapFragment.toggleFullscreen();
        }
    }

    @Override
    public ActionMode beginActionMode(ActionMode.Callback callback)
    {
        // Kept so clearActionMode can finish it before navigation.
        actionMode = startSupportActionMode(callback);
        return actionMode;
    }

    @Override
    public void goBack()
    {
        // Pops exactly one back stack entry.
        popBackStackTo(null);
    }

    @Override
    public void openDrawer()
    {
        drawerLayout.openDrawer(GravityCompat.START, true);
    }

    public void clearActionMode()
    {
        // Nulled after finishing so a second call does nothing.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    @Override
    public void openFullscreenMap()
    {
        mapFragment.openFullscreen();
    }

    @Override
    public void onSegmentLongClicked(MapFragment mapFragment, @Nullable Segment featureItem, @NonNull LatLng latLng)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onSegmentLongClicked(mapFragment, featureItem, latLng);
        }
    }

    /**
     * Listeners hear the event first. On fullscreen changes the layout is then recomputed so the
     * bottom bar and status bar follow the map.
     */
    @Override
    public void onMapEvent(MapFragment mapFragment, MapFragment.MapEvent mapEvent)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onMapEvent(mapFragment, mapEvent);
        }

        // Update the fragment view correspondingly
        switch (mapEvent) {
            case FULLSCREEN_ENABLED:
            case FULLSCREEN_DISABLED:
                update();
                break;
            default:
                break;
        }
    }

    /**
     * Dialogs are shown through the active page; with no active page the dialog is dropped.
     */
    @Override
    public void showDialogFragment(BaseDialogFragment dialog, String tag)
    {
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.showDialog(dialog, tag);
        }
    }

    @Override
    public void onClusterLongClicked(MapFragment mapFragment, @NonNull LatLng latLng, @NonNull List<OoiSnippet> clusterItems)
    {
        for (MapFragment.MapListener mapListener : mapListeners) {
            mapListener.onClusterLongClicked(mapFragment, latLng, clusterItems);
        }
    }

    @Nullable
    @Override
    public PageFragment getCurrentFragment()
    {
        // Null before onCreate has created the adapter or when no page is active.
        return fragmentAdapter != null ? fragmentAdapter.getActiveFragment() : null;
    }

    @Override
    public void requestMapInteraction(ResultListener<MapBoxFragment.MapInteraction> callback)
    {
        // Passes the callback to the map fragment's withMapInteraction.
        mapFragment.withMapInteraction(callback);
    }

    public final void showLoginScreen()
    {
        // Clear the back stack before showing the login
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // The back stack is cleared first so that after login the user cannot go back to pages
        // from the previous session.
        showDialogFragment(LoginDialog.newInstance(), "tag_login_screen_dialog");
    }

    /**
     * Handle in_app_purchases.
     */
    public final void checkPaywall()
    {
        // Without an active page there is nothing to check the pro access against.
        final PageFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        DownloadHelper.checkProAccess(fragment, this::onPaywallCheck);
    }

    /**
     * Returns Unit because it is used as a Kotlin callback. A null result counts as not paid. The
     * paywall is marked shown before navigating, so PaywallPreferences decides whether a later
     * call shows it again.
     */
    private Unit onPaywallCheck(@Nullable final Boolean isPaidUser)
    {
        if (isPaidUser != null && isPaidUser) {
            // User has paid - nothing to do
            return null;
        }

        // Handle paywall
        PaywallPreferences paywallPreferences = new PaywallPreferences(MainActivity.this);

        if (paywallPreferences.shouldShowPaywall()) {
            paywallPreferences.markPaywallShown();

            // Open the pro subscription
            Navigator.openProLanding(getCurrentFragment());
        }

        return null;
    }

    /**
     * Shows at most one item per call, in priority order: tutorial wizard, survey, startup popup,
     * then the paywall, which only runs when shouldCheckPaywall is true. The survey counter is
     * incremented on every call before any check, so surveys are counted even on launches that
     * show the wizard.
     */
    public final void showStartupDialogs(boolean shouldCheckPaywall)
    {
        DialogPreferences dialogPreferences = new DialogPreferences(getApplicationContext());
        // Increment survey counter first
        dialogPreferences.incrementSurveyCounter();

        PageFragment fragment;
        List<NavigationArgs.NavigationRequest> navigationRequests;
        // Example: with the route planner and track recorder enabled but navigation off, the pages
        // are PAGE2, MAPS, PAGE3, PAGE1 and PAGE4, where PAGE4 is replaced by a login redirect.
        if (dialogPreferences.shouldShow("tutorial_wizard_dialog")) {
            fragment = getCurrentFragment();
            navigationRequests = new ArrayList<>();
            if (getResources().getBoolean(R.bool.route_planner__enabled)) {
                navigationRequests.add(new NavigationArgs.NavigationRequest(Navigator.PageType.WIZARD_PAGE2));
            }
            // Maps page is always added
            navigationRequests.add(new NavigationArgs.NavigationRequest(Navigator.PageType.WIZARD_MAPS));
            if (getResources().getBoolean(R.bool.track_recorder__enabled)) {
                navigationRequests.add(new NavigationArgs.NavigationRequest(Navigator.PageType.WIZARD_PAGE3));
            }
            if (NavigationSupport.isNavigationEnabled(getApplicationContext())) {
                navigationRequests.add(new NavigationArgs.NavigationRequest(Navigator.PageType.NAVIGATION_TUTORIAL_PAGE_3));
            }
            navigationRequests.add(new NavigationArgs.NavigationRequest(Navigator.PageType.WIZARD_PAGE1));
            navigationRequests.add(new NavigationArgs.NavigationRequest(Navigator.PageType.WIZARD_PAGE4));
            // Replace last page with a login redirect
            NavigationArgs.NavigationRequest registrationPage = navigationRequests.remove(navigationRequests.size() - 1);
            // Keeps the page type of the last page but makes it redirect to login, so the wizard
            // ends on the login step.
            navigationRequests.add(new NavigationArgs.NavigationRequest(registrationPage.getPageType(), NavigationArgs.NavigationTarget.LOGIN_WITH_REDIRECT));
            Navigator.showWizard(fragment, navigationRequests, "tag_tutorial_wizard_dialog");
            // Mark as shown
            dialogPreferences.markShown("tutorial_wizard_dialog");
        }
        else if (dialogPreferences.shouldShowSurvey(getApplicationContext())) {
            // Get survey url from app resources
            @StringRes int surveyUrlResourceId = ResourceHelper.getIdentifier(getApplicationContext(), "survey__url", "string");
            // Looked up by name because the app may not define these resources; 0 means none
            // exists.
            @DrawableRes int surveyHeaderResourceId = ResourceHelper.getIdentifier(getApplicationContext(), "survey__header", "drawable");

            // With no survey URL resource this branch shows nothing, and the popup and paywall are
            // not tried in this call either.
            if (surveyUrlResourceId != 0 && getString(surveyUrlResourceId) != null) {
                Bundle fragmentData = new Bundle();
                fragmentData.putString("url", getString(surveyUrlResourceId));

                // The survey is presented as a knowledge page snippet with the survey title as its
                // title and teaser.
                KnowledgePageSnippet.Builder builder = (KnowledgePageSnippet.Builder) KnowledgePageSnippet.builder()
                        .title(getString(R.string.popup_survey_title))
                        .teaserTitle(getString(R.string.popup_survey_title))
                        .teaserText(getString(R.string.popup_survey_text));
                // The header image is optional and referenced by its resource URI.
                if (surveyHeaderResourceId != 0) {
                    builder.teaserImage(IdObject.builder().id(ResourceHelper.toResourceUri(getApplicationContext(), surveyHeaderResourceId)).build());
                }
                fragment = getCurrentFragment();
                if (fragment != null) {
                    // Opens the URL through a MANUAL page with the OPEN_SURVEY target and the
                    // "url" argument; without an active page nothing is opened.
                    Navigator.navigate(fragment, new NavigationArgs.NavigationRequest(Navigator.PageType.MANUAL,
                                                                NavigationArgs.NavigationTarget.OPEN_SURVEY, null, fragmentData, builder.build()));
                }
            }
        }
        else if (StartupPopupFragment.shouldShow(getApplicationContext())) {
            // Show startup popup
            BaseFragment baseFragment = getCurrentFragment();
            // Tagged with the class name so the page's dialog handling can find it.
            if (baseFragment != null) {
                baseFragment.showDialog(StartupPopupFragment.newInstance(), StartupPopupFragment.class.getName());
            }
        }
        else if (shouldCheckPaywall) {
            // Handle paywall
            checkPaywall();
        }
    }
}
