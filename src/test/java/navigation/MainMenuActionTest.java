/*
 * Runs each MainMenuAction from the community page of MainActivity under Robolectric and checks
 * what it opens. community() writes DATA as the server file, opens the page through a deep link
 * and keeps the controller and activity in fields, so each test calls it first and close() depends
 * on it. run() clears the back stack, calls navigate with or without the stored user, then runs
 * the main looper. The tests inspect the top fragment, its visible text flattened by text(), its
 * toolbar menu or a dialog found by tag. Several tests change billing, storage or developer
 * settings partway through, so the order of steps inside a test matters.
 */
package navigation;

import static navigation.MainMenuAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.showcase.MainActivity;
import com.zendelix.showcase.settings.DialogPreferences;
import com.zendelix.showcase.settings.MembershipFragment;
import com.zendelix.showcase.settings.StorageSettingsScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.time.Duration;

import app.data.CurrentUserStore;
import app.weather.ContentForm;
import app.weather.ContentFragment;
import app.weather.ProfileScreen;
import billing.BillingStandIn;
import billing.MembershipType;
import billing.ProLandingFragment;
import fragments.TrackRecorderFragment;
import login.LoginDialog;
import mb.DeveloperSettings;
import routeplanner.RoutePlannerFragment;
import testing.ViewModelFactory;
import testing.StandInFile;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainMenuActionTest
{
    /** "@": the meta of u1's published content. */
    private static final String DATA = """
            {'currentUserId':'u1','objects':[{'type':'user','id':'u1','title':'Anna','regions':[{'type':'region','id':'r1'}],
            'subscriptions':[{'payedContentId':'b1','paymentDate':'2024-05-01T10:00:00Z'}]},
            {'type':'comment','id':'c1','title':'Nice',@},{'type':'comment','id':'c2','title':'Other'},
            {'type':'image','id':'i1','title':'Peak',@},{'type':'poi','id':'p1','title':'Hut',@},
            {'type':'tour','id':'t2','title':'Ridge',@},{'type':'tour','id':'t3','title':'Idea','labels':['PLAN'],@},
            {'type':'region','id':'r1','title':'Alps'},{'type':'literature','id':'b1','title':'Guide'},
            {'type':'basket','id':'l1','title':'Zeta',@},{'type':'basket','id':'l2','title':'Alpha','meta':{'author':{'type':'user','id':'u1'},'workflow':'DRAFT'}},
            {'type':'challenge','id':'h1','title':'Peaks','checkInPoints':['p1'],'checkIns':{'u1':['p1']}},
            {'type':'challenge','id':'h2','title':'Lakes','checkInPoints':['p1']},
            {'type':'socialGroup','id':'g1','title':'Climbers','participation':{'members':['u1']}},
            {'type':'socialGroup','id':'g2','title':'Runners'},{'type':'teamActivity','id':'a2','title':'Ride'},
            {'type':'teamActivity','id':'a1','title':'Hike','participation':{'admins':['u1']}}]}"""
            .replace("@", "'meta':{'author':{'type':'user','id':'u1'},'workflow':'PUBLISHED'}");

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // Called before any activity is built, so view models are created for this test's
        // application.
        ViewModelFactory.reset();
    }

    @After
    public void close()
    {
        controller.close();
    }

    private ContentFragment community() throws Exception
    {
        // StandInFile turns the single quotes into double quotes before writing. The file has to
        // exist before the activity starts.
        StandInFile.write(app, DATA);
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("aniidrumetiei://page/community"))).setup();
        activity = controller.get();
        // The page may load after setup(), so queued work runs before the fragment is read.
        idle();
        return page();
    }

    private ContentFragment page()
    {
        return (ContentFragment) top();
    }

    private Fragment top()
    {
        return activity.getCurrentFragment();
    }

    private String text()
    {
        return text(top().requireView());
    }

    private static void idle()
    {
        // Runs main-looper tasks due within the next 100 ms, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Performs the action on the community page, signed in or not, and gives the screen shown. */
    private Fragment run(MainMenuAction action, boolean withUser)
    {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so every entry is popped and each action starts from
        // the community page.
        activity.getSupportFragmentManager().popBackStackImmediate(null, 1);
        // A null user performs the action signed out.
        action.navigate(page(), withUser ? CurrentUserStore.get(app).getValue() : null, null);
        idle();
        return top();
    }

    private String shown(MainMenuAction action)
    {
        run(action, true);
        return text();
    }

    private void lists(MainMenuAction action, String title, String notTitle)
    {
        String shown = shown(action);
        // The shown text is the failure message, so a failing list prints what was on screen.
        assertTrue(shown, shown.contains(title) && !shown.contains(notTitle));
    }

    private Fragment dialog(String tag)
    {
        return page().getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Storage of 100 blocks with this many free. */
    private void storage(int free, int available)
    {
        // Registers 100 blocks in total; storage(1, 1) leaves 1 free and 1 available block.
        ShadowStatFs.registerStats(app.getFilesDir(), 100, free, available);
    }

    private static String text(View view)
    {
        // Depth-first: each TextView adds its text and "|", giving strings such as "Anna|My
        // profile|...". A view that is not VISIBLE contributes nothing, including all of its
        // children.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return view.getVisibility() == View.VISIBLE ? text.toString() : "";
    }

    private static Menu menu(Fragment screen)
    {
        return ((Toolbar) screen.requireView().findViewById(R.id.list_toolbar)).getMenu();
    }

    private void itemMenu(MainMenuAction action, int id)
    {
        ((RecyclerView) run(action, true).requireView().findViewById(R.id.list_items)).getChildAt(0).performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void registerAndLoginWarnOncePerLowStoragePeriod() throws Exception
    {
        community();
        // With 1 of 100 blocks free, the first login shows memory_low_dialog instead of
        // LoginDialog. Register shows its own warning. A second login proceeds, so each warning
        // appears once while storage stays low.
        storage(1, 1);
        run(OPEN_LOGIN, false);
        assertNotNull(dialog("memory_low_dialog"));
        assertNull(dialog(LoginDialog.TAG));
        run(OPEN_REGISTER, false);
        assertNotNull(dialog("memory_register_dialog"));
        run(OPEN_LOGIN, false);
        assertNotNull(dialog(LoginDialog.TAG));

        // Clearing the stats ends the low period, and the register warning may be shown again.
        // Registering Ben makes him the current user and returns to a ContentFragment.
        ShadowStatFs.reset();
        View form = run(OPEN_REGISTER, false).requireView();
        assertTrue(new DialogPreferences(app).shouldShow("memory_register_dialog"));
        ((TextView) form.findViewById(R.id.registration_name)).setText("Ben");
        form.findViewById(R.id.registration_button).performClick();
        idle();
        assertEquals("Ben", CurrentUserStore.get(app).getValue().getTitle());
        assertTrue(top() instanceof ContentFragment);
    }

    @Test
    public void ownContentListsAndTheirMenus() throws Exception
    {
        community();
        // Each pair is a title the list must show and one it must not. For example, Ridge appears
        // under routes but Idea, labelled PLAN, does not.
        lists(OPEN_COMMENTS, "Nice", "Other");
        lists(OPEN_ROUTES, "Ridge", "Idea");
        lists(OPEN_PURCHASES, "Guide", "Alps");
        lists(OPEN_FAVORITE_REGIONS, "Alps", "Guide");
        RecyclerView items = run(OPEN_IMAGES, true).requireView().findViewById(R.id.list_items);
        assertEquals(4, ((GridLayoutManager) items.getLayoutManager()).getSpanCount());
        // Without PRO, download leads to the pro landing page. Deleting the only image empties the
        // list, and bookmarking a POI opens a child dialog tagged BOOKMARK.
        itemMenu(OPEN_IMAGES, R.id.download);
        assertTrue(top() instanceof ProLandingFragment);
        itemMenu(OPEN_IMAGES, R.id.delete);
        assertTrue(text().contains("No images yet."));
        itemMenu(OPEN_POIS, R.id.bookmark);
        assertNotNull(top().getChildFragmentManager().findFragmentByTag("BOOKMARK"));

        assertTrue(shown(OPEN_TRACKS).contains("No tracks yet."));
        // create_track is absent until the developer debug menu is enabled. The list is then
        // opened again so its menu is rebuilt with the item.
        assertNull(menu(top()).findItem(R.id.create_track));
        app.getSharedPreferences(DeveloperSettings.PREFERENCES, 0).edit()
                .putBoolean(DeveloperSettings.KEY_DEBUG_MENU_ENABLED, true).commit();
        assertTrue(menu(run(OPEN_TRACKS, true)).performIdentifierAction(R.id.create_track, 0));
        idle();
        View form = top().requireView();
        ((TextView) form.findViewById(R.id.form_name)).setText("Evening walk");
        form.findViewById(R.id.form_save).performClick();
        idle();
        assertTrue(text().contains("Evening walk"));
        menu(top()).performIdentifierAction(R.id.record_track, 0);
        idle();
        assertTrue(top() instanceof TrackRecorderFragment);
    }

    @Test
    public void listsAreForProAndSearchFilterAndSort() throws Exception
    {
        community();
        // Before PRO, creating a basket shows the CREATE_LIST dialog; after the test purchase the
        // same action opens a ContentForm.
        run(CREATE_BASKET, true);
        assertNotNull(dialog("CREATE_LIST"));
        BillingStandIn.get(app).completePurchaseForTest(MembershipType.PRO);
        idle();
        assertTrue(run(CREATE_BASKET, true) instanceof ContentForm);

        // Both baskets appear, Zeta before Alpha. Menu item 2 reorders them so Alpha comes first.
        assertTrue(shown(OPEN_BASKETS).matches(".*Zeta.*Alpha.*"));
        menu(top()).performIdentifierAction(2, 0);
        idle();
        assertTrue(text().matches(".*Alpha.*Zeta.*"));
        // Menu item 1 hides the draft Alpha, and a second press shows it again. Searching "alp"
        // then keeps Alpha and no title containing Z, so the search ignores case.
        menu(top()).performIdentifierAction(1, 0);
        idle();
        assertFalse(text().contains("Alpha"));
        menu(top()).performIdentifierAction(1, 0);
        ((TextView) top().requireView().findViewById(R.id.list_search)).setText("alp");
        idle();
        assertTrue(text().matches("[^Z]*Alpha[^Z]*"));
    }

    @Test
    public void plansChallengesAndGroups() throws Exception
    {
        community();
        run(OPEN_PLANS, true);
        // The first open shows a PLANS page; its login button continues to the plans list.
        dialog("PLANS").requireView().findViewById(R.id.wizard_page_login).performClick();
        idle();
        assertTrue(text().contains("Idea"));
        lists(OPEN_PLANS, "Idea", "Ridge");

        run(OPEN_CHALLENGES, true);
        dialog("challenge_knowlegde_page").requireView().findViewById(R.id.wizard_page_login).performClick();
        idle();
        // Peaks, which the user has completed, is listed before Lakes. The later checks narrow the
        // lists to completed challenges, u1's groups and u1's team activities.
        assertTrue(text().matches(".*Peaks.*Lakes.*"));
        assertTrue(shown(OPEN_CHALLENGES).matches(".*Peaks.*Lakes.*"));
        lists(OPEN_COMPLETED_CHALLENGES, "Peaks", "Lakes");
        lists(OPEN_USER_GROUPS, "Climbers", "Runners");
        lists(OPEN_TEAM_ACTIVITIES, "Hike", "Ride");
    }

    @Test
    public void downloadsAndTheOtherPagesOpen() throws Exception
    {
        community();
        // Without PRO, downloads open StorageSettingsScreen. With PRO but no free blocks, the page
        // stays and shows SAVE_OFFLINE. With 50 free blocks it lists the free space in kB.
        assertTrue(run(OPEN_DOWNLOADS, true) instanceof StorageSettingsScreen);
        BillingStandIn.get(app).completePurchaseForTest(MembershipType.PRO);
        idle();
        storage(0, 0);
        assertTrue(run(OPEN_DOWNLOADS, true) instanceof ContentFragment);
        assertNotNull(dialog("SAVE_OFFLINE"));
        storage(50, 50);
        assertTrue(shown(OPEN_DOWNLOADS).contains("kB free"));

        // Signed out, the profile action leaves the community page in place.
        assertTrue(run(OPEN_PROFILE, false) instanceof ContentFragment);
        assertTrue(run(OPEN_PROFILE, true) instanceof ProfileScreen);
        assertTrue(run(OPEN_MEMBERSHIP_PAGE, true) instanceof MembershipFragment);
        assertTrue(run(OPEN_PRO_LANDING, true) instanceof ProLandingFragment);
        run(SHOW_NAVIGATION_KNOWLEDGE_PAGES, true);
        assertNotNull(dialog("NAVIGATION_TUTORIAL_PAGE_3"));
        assertTrue(run(OPEN_TOUR_PLANNER, true) instanceof RoutePlannerFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void communityPageRendersAndScrolls() throws Exception
    {
        ContentFragment page = community();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/community.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertTrue(text().startsWith("Anna|My profile|"));
        // Each scroll action must move the page further down than the one before, so the array
        // order follows the page's sections from top to bottom.
        int last = 0;
        for (MainMenuAction action : new MainMenuAction[]{SCROLL_TO_BASKETS, SCROLL_TO_MEDIA, SCROLL_TO_GROUPS, SCROLL_TO_CONTRIBUTIONS}) {
            run(action, true);
            assertTrue(action.name(), page.requireView().getScrollY() > last);
            last = page.requireView().getScrollY();
        }
    }
}
