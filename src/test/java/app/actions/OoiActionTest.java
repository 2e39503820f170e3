/*
 * Drives MainActivity under Robolectric against a JSON server file, opening object detail screens
 * as ActionFragment and checking which OoiAction values each object is offered and what performing
 * them changes. start rewrites the file and builds the activity from a map deep link before every
 * test, and close destroys it after. Helpers open a loaded detail screen, perform an action
 * directly or tap its entry, answer a confirmation through a fragment result and read an object
 * back from the file. Each step idles the main looper so that queued work has run before the next
 * assertion.
 */
package app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.showcase.MainActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import app.data.CurrentUserStore;
import app.weather.ActionFragment;
import billing.BillingStandIn;
import billing.MembershipType;
import dialogs.ChoiceDialogFragment;
import testing.ViewModelFactory;
import testing.StandInFile;

/** The object actions, offered and performed from the detail screen of objects in the stand-in server file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OoiActionTest
{
    /**
     * u1 is the current user. The groups give u1's three cases: g1 lists only u2, g2 lists u1 as a
     * member, and g3 only invites u1. t1 alone carries the PLAN label, images and a source (o1);
     * t2 has current information; c2 alone has terms; k1 is u1's draft track; s1 has 600 of 1000
     * open.
     */
    private static final String SERVER = "{'currentUserId':'u1','objects':["
            + "{'type':'user','id':'u1','title':'Anna'},"
            + "{'type':'user','id':'u2','title':'Ben'},"
            + "{'type':'tour','id':'t1','title':'Summit','labels':['PLAN'],'texts':{'shortText':'Up','longText':'Up high'},"
            + "'meta':{'workflow':'PUBLISHED','author':{'type':'user','id':'u1'},'source':{'id':'o1'}},"
            + "'images':[{'type':'image','id':'i1'},{'type':'image','id':'i2'}],'point':{'latitude':47.1,'longitude':11.2},"
            + "'geometry':[{'latitude':47.1,'longitude':11.2,'altitude':1000},{'latitude':47.2,'longitude':11.3,'altitude':1500}]},"
            + "{'type':'tour','id':'t2','title':'Ridge','currentInformation':'Path repaired',"
            + "'meta':{'workflow':'DRAFT','author':{'type':'user','id':'u1'}}},"
            + "{'type':'challenge','id':'c1','title':'Summer'},{'type':'challenge','id':'c2','title':'Winter','texts':{'terms':'Be kind'}},"
            + "{'type':'skiresort','id':'s1','title':'Peak','slopesInfo':{'lengthTotal':1000,'lengthOpen':600,'snowmakingLengthTotal':200}},"
            + "{'type':'track','id':'k1','title':'Morning run','meta':{'workflow':'DRAFT','author':{'type':'user','id':'u1'}}},"
            + "{'type':'organization','id':'o1','title':'Alpine Club','meta':{'workflow':'PUBLISHED'},"
            + "'contact':{'phone':'+43 1','cellPhone':'+43 2','email':'club@example.com','homepage':'example.com'},"
            + "'webProfile':{'facebook':'https://facebook.example.com/club'}},"
            + "{'type':'socialGroup','id':'g1','title':'Hikers','meta':{'workflow':'PUBLISHED'},'groupState':'PUBLIC',"
            + "'participation':{'members':['u2'],'admins':['u2']}},"
            + "{'type':'socialGroup','id':'g2','title':'Climbers','meta':{'workflow':'PUBLISHED'},'groupState':'PUBLIC',"
            + "'participation':{'members':['u1','u2'],'admins':['u2']}},"
            + "{'type':'socialGroup','id':'g3','title':'Bikers','meta':{'workflow':'PUBLISHED'},'groupState':'PRIVATE',"
            + "'participation':{'members':['u2'],'invitations':[{'userId':'u1'}]}}]}";

    private Application app;
    /**
     * Kept so that close can destroy the activity and a test can pause and stop it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        ViewModelFactory.reset();
        // Written before the activity is built, so whatever it reads from the file during setup is
        // this test's data.
        StandInFile.write(app, SERVER);
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("aniidrumetiei://page/map"))).setup();
        activity = controller.get();
        // Runs the work that setup queued on the main looper.
        idle();
    }

    @After
    public void close()
    {
        controller.close();
    }

    private static void idle()
    {
        // Runs the main looper's tasks that are due now; delayed ones stay queued, as the clock is
        // not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail screen of the object, loaded. */
    private ActionFragment detail(String id, OoiType type)
    {
        ActionFragment host = ActionFragment.createDetail(id, type);
        activity.openFragment(host, null);
        idle();
        // The idle above runs the transaction and what it queued; the object must be loaded by
        // then, so no later step meets a null object.
        assertNotNull(host.getObject());
        return host;
    }

    private void perform(ActionFragment host, OoiAction action)
    {
        // Runs the action directly, whether or not the screen lists an entry for it; the idle then
        // lets its transactions run.
        action.perform(host, host.getObject(), null);
        idle();
    }

    private static Fragment module(ActionFragment host)
    {
        // The module shown inside the detail screen; null while none is open.
        return host.getChildFragmentManager().findFragmentById(R.id.action_module_container);
    }

    @Test
    public void communityMembershipDecidesTheGroupActions()
    {
        // The three groups give the current user u1 each case: in neither list (g1), a member (g2)
        // and invited only (g3).
        OoiDetailed stranger = detail("g1", OoiType.SOCIAL_GROUP).getObject();
        OoiDetailed member = detail("g2", OoiType.SOCIAL_GROUP).getObject();
        OoiDetailed invited = detail("g3", OoiType.SOCIAL_GROUP).getObject();
        assertTrue(OoiAction.JOIN_SOCIAL_GROUP.isAvailableFor(activity, stranger));
        assertFalse(OoiAction.LEAVE_SOCIAL_GROUP.isAvailableFor(activity, stranger));
        assertTrue(OoiAction.LEAVE_SOCIAL_GROUP.isAvailableFor(activity, member));
        assertFalse(OoiAction.JOIN_SOCIAL_GROUP.isAvailableFor(activity, member));
        assertTrue(OoiAction.ACCEPT_SOCIAL_GROUP_INVITATION.isAvailableFor(activity, invited));
        assertTrue(OoiAction.REJECT_SOCIAL_GROUP_INVITATION.isAvailableFor(activity, invited));
        assertFalse(OoiAction.ACCEPT_SOCIAL_GROUP_INVITATION.isAvailableFor(activity, member));
    }

    @Test
    public void contentActionsAreOfferedOnlyWithSomethingToShow()
    {
        OoiDetailed tour = detail("t1", OoiType.TOUR).getObject();
        OoiDetailed draft = detail("k1", OoiType.TRACK).getObject();
        OoiDetailed club = detail("o1", OoiType.ORGANIZATION).getObject();
        // Each is expected for t1, which carries images, texts, an author and a source, and none
        // for the draft track k1.
        for (OoiAction action : Arrays.asList(OoiAction.OPEN_GALLERY, OoiAction.OPEN_DESCRIPTION, OoiAction.OPEN_REVIEWS,
                OoiAction.OPEN_QUESTIONS, OoiAction.OPEN_AUTHOR, OoiAction.OPEN_SOURCE)) {
            assertTrue(action.name(), action.isAvailableFor(activity, tour));
            assertFalse(action.name(), action.isAvailableFor(activity, draft));
        }
        assertTrue(OoiAction.OPEN_CONTACT.isAvailableFor(activity, club));
        assertFalse(OoiAction.OPEN_CONTACT.isAvailableFor(activity, draft));
        assertFalse(OoiAction.OPEN_SHOP_URL.isAvailableFor(activity, tour));
        assertFalse(OoiAction.OPEN_INQUIRE.isAvailableFor(activity, tour));
        // Publishing is offered for the draft track and not for the published tour.
        assertTrue(OoiAction.PUBLISH_TRACK.isAvailableFor(activity, draft));
        assertFalse(OoiAction.PUBLISH_TRACK.isAvailableFor(activity, tour));
    }

    @Test
    public void groupActionsChangeTheServerData() throws Exception
    {
        perform(detail("g1", OoiType.SOCIAL_GROUP), OoiAction.JOIN_SOCIAL_GROUP);
        ActionFragment invited = detail("g3", OoiType.SOCIAL_GROUP);
        perform(invited, OoiAction.ACCEPT_SOCIAL_GROUP_INVITATION);
        perform(detail("g2", OoiType.SOCIAL_GROUP), OoiAction.LEAVE_SOCIAL_GROUP);
        // Whitespace is removed so the patterns hold however the file is laid out.
        String file = StandInFile.read(app).replaceAll("\\s", "");
        // Joining g1 and accepting g3 each append u1 after u2; leaving g2 removes u1, so only u2
        // stays.
        assertTrue(file.contains("\"id\":\"g1\"") && file.matches(".*\"id\":\"g1\".*\"members\":\\[\"u2\",\"u1\"\\].*"));
        assertTrue(file.matches(".*\"id\":\"g2\".*\"members\":\\[\"u2\"\\].*"));
        assertTrue(file.matches(".*\"id\":\"g3\".*\"members\":\\[\"u2\",\"u1\"\\].*"));
    }

    @Test
    public void modulesOpenInsideTheDetailScreen()
    {
        ActionFragment tour = detail("t1", OoiType.TOUR);
        // Each must leave a module in the detail screen's container after it is performed.
        List<OoiAction> modules = Arrays.asList(OoiAction.OPEN_DETAILS, OoiAction.OPEN_ROADBOOK, OoiAction.OPEN_REVIEWS,
                OoiAction.OPEN_QUESTIONS, OoiAction.OPEN_CURRENT_WEATHER, OoiAction.OPEN_GETTING_THERE_MODULE);
        for (OoiAction action : modules) {
            perform(tour, action);
            assertNotNull(action.name(), module(tour));
        }
        // classOf performs the action again, so each name is that of the module it opens.
        assertEquals("app.weather.OoiListScreen", classOf(tour, OoiAction.OPEN_QUESTIONS));
        assertEquals("app.details.RoadbookFragment", classOf(tour, OoiAction.OPEN_ROADBOOK));
    }

    private String classOf(ActionFragment host, OoiAction action)
    {
        perform(host, action);
        return module(host).getClass().getName();
    }

    @Test
    public void screensOpenOnTheBackStack()
    {
        ActionFragment tour = detail("t1", OoiType.TOUR);
        // The gallery opens as the activity's current fragment, a list screen, not as a module.
        perform(tour, OoiAction.OPEN_GALLERY);
        assertEquals("OoiListScreen", simpleName(activity.getCurrentFragment()));
        // Back to the tour's screen before the next action.
        activity.goBack();
        idle();
        // Opens the detail screen of t1's source, o1 from meta.source.
        perform(tour, OoiAction.OPEN_SOURCE);
        ActionFragment source = (ActionFragment) activity.getCurrentFragment();
        assertEquals("o1", source.getObject().getId());
        perform(source, OoiAction.OPEN_INQUIRE);
        assertEquals("WebViewFragment", simpleName(activity.getCurrentFragment()));
    }

    private static String simpleName(Fragment fragment)
    {
        return fragment.getClass().getSimpleName();
    }

    /** The detail screen's entry for the action; null when it is not offered. */
    private static Button entry(ActionFragment host, OoiAction action)
    {
        // Entries are matched by label: the action name with underscores as spaces, ignoring case,
        // so OPEN_HOMEPAGE matches a button reading Open homepage.
        ViewGroup entries = host.requireView().findViewById(R.id.action_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            Button button = (Button) entries.getChildAt(i);
            if (button.getText().toString().equalsIgnoreCase(action.name().replace('_', ' '))) {
                return button;
            }
        }
        return null;
    }

    private static void tap(ActionFragment host, OoiAction action)
    {
        // A missing entry makes entry return null, so the click throws and the test fails.
        entry(host, action).performClick();
        idle();
    }

    private static void confirm(ActionFragment host, OoiAction dialog)
    {
        // The dialog must be showing under the action's name as its tag; the positive answer is
        // then set as the fragment result under that same key, with BUTTON_POSITIVE in
        // RESULT_WHICH.
        assertNotNull(host.getChildFragmentManager().findFragmentByTag(dialog.name()));
        Bundle yes = new Bundle();
        yes.putInt(ChoiceDialogFragment.RESULT_WHICH, DialogInterface.BUTTON_POSITIVE);
        host.getChildFragmentManager().setFragmentResult(dialog.name(), yes);
        idle();
    }

    /** The object as the server file holds it. */
    private JsonNode stored(String id) throws Exception
    {
        // Parses the file anew on each call, so it sees what the actions wrote; objects match on
        // their id text.
        for (JsonNode object : ObjectMappers.getSharedMapper().readTree(StandInFile.read(app)).path("objects")) {
            if (id.equals(object.path("id").asText())) {
                return object;
            }
        }
        return null;
    }

    @Test
    public void skiResortInformationBarsTheOpenRuns()
    {
        ActionFragment resort = detail("s1", OoiType.SKIRESORT);
        perform(resort, OoiAction.OPEN_SKI_RESORT_CURRENT_INFORMATION);
        ViewGroup rows = module(resort).requireView().findViewById(R.id.module_content);
        // The module's last row must hold a ProgressBar as its second child, at s1's lengthOpen of
        // 600 (of lengthTotal 1000).
        assertEquals(600, ((ProgressBar) ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(1)).getProgress());
    }

    @Test
    public void contactActionsStartTheirIntents()
    {
        ActionFragment club = detail("o1", OoiType.ORGANIZATION);
        perform(club, OoiAction.CALL_CELL_PHONE);
        // The started intent carries the cell phone number, not the phone number, with the plus
        // and the space encoded as %2B and %20.
        assertEquals("tel:%2B43%202", shadowOf(activity).getNextStartedActivity().getData().toString());
        // o1's web profile has only a Facebook link, and no YouTube entry is offered.
        assertNull(entry(club, OoiAction.OPEN_SOCIAL_PROFILE_YOUTUBE));
        tap(club, OoiAction.OPEN_SOCIAL_PROFILE_FACEBOOK);
        // no browser is installed here: the page opens in the app
        assertEquals("WebViewFragment", simpleName(activity.getCurrentFragment()));
        assertEquals("https://facebook.example.com/club", activity.getCurrentFragment().requireArguments().getString("url"));
        activity.goBack();
        idle();
        tap(club, OoiAction.OPEN_HOMEPAGE);
        // The homepage reaches the web view as stored, without a scheme added.
        assertEquals("example.com", activity.getCurrentFragment().requireArguments().getString("url"));
        perform(detail("t1", OoiType.TOUR), OoiAction.PLAN_A_ROUTE);
        // Planning a route for t1 must start some activity; the intent itself is not inspected.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void currentInformationOfAnOpenTourIsAnEntry()
    {
        // t2 carries currentInformation, and its entry opens CurrentInformationFragment as a
        // module.
        ActionFragment tour = detail("t2", OoiType.TOUR);
        tap(tour, OoiAction.OPEN_CURRENT_INFORMATION);
        assertEquals("CurrentInformationFragment", simpleName(module(tour)));
    }

    @Test
    public void confirmedPlanConversionMakesTheTourARoute() throws Exception
    {
        ActionFragment tour = detail("t1", OoiType.TOUR);
        // Checked first, since perform runs the action whatever its availability.
        assertTrue(OoiAction.REQUEST_CONVERT_PLAN_TO_ROUTE.isAvailableFor(activity, tour.getObject()));
        perform(tour, OoiAction.REQUEST_CONVERT_PLAN_TO_ROUTE);
        // perform leaves a dialog for confirm to answer; after the answer, PLAN must be gone from
        // t1's stored labels.
        confirm(tour, OoiAction.REQUEST_CONVERT_PLAN_TO_ROUTE);
        assertFalse(stored("t1").path("labels").toString().contains("PLAN"));
    }

    @Test
    public void ownTrackIsPublishedAfterConfirmation() throws Exception
    {
        ActionFragment track = detail("k1", OoiType.TRACK);
        perform(track, OoiAction.PUBLISH_TRACK);
        confirm(track, OoiAction.PUBLISH_TRACK);
        assertEquals("PUBLISHED", stored("k1").path("meta").path("workflow").asText());
        // asBoolean gives false for a missing field too, so this passes whether unsynced is false
        // or absent.
        assertFalse(stored("k1").path("unsynced").asBoolean());
    }

    @Test
    public void setPublicPublishesATourAndOpensAGroup() throws Exception
    {
        // SET_PUBLIC needs no confirmation here: the draft tour must end PUBLISHED and the private
        // group PUBLIC.
        tap(detail("t2", OoiType.TOUR), OoiAction.SET_PUBLIC);
        tap(detail("g3", OoiType.SOCIAL_GROUP), OoiAction.SET_PUBLIC);
        assertEquals("PUBLISHED", stored("t2").path("meta").path("workflow").asText());
        assertEquals("PUBLIC", stored("g3").path("groupState").asText());
    }

    @Test
    public void challengeSignupIsConfirmedOnlyWhenTheChallengeHasTerms() throws Exception
    {
        // Without terms only CHALLENGE_SIGNUP is offered and signs up at once; with terms only
        // REQUEST_CHALLENGE_SIGNUP, which waits for confirmation. Both end with u1 as the sole
        // participant.
        ActionFragment noTerms = detail("c1", OoiType.CHALLENGE);
        assertNull(entry(noTerms, OoiAction.REQUEST_CHALLENGE_SIGNUP));
        tap(noTerms, OoiAction.CHALLENGE_SIGNUP);
        ActionFragment terms = detail("c2", OoiType.CHALLENGE);
        assertNull(entry(terms, OoiAction.CHALLENGE_SIGNUP));
        tap(terms, OoiAction.REQUEST_CHALLENGE_SIGNUP);
        confirm(terms, OoiAction.REQUEST_CHALLENGE_SIGNUP);
        assertEquals("[\"u1\"]", stored("c1").path("participants").toString());
        assertEquals("[\"u1\"]", stored("c2").path("participants").toString());
    }

    @Test
    public void premiumActionsNeedAPaidUser()
    {
        OoiDetailed tour = detail("t1", OoiType.TOUR).getObject();
        assertFalse(OoiAction.FLIGHT_3D.isAvailableFor(activity, tour));
        // A PRO purchase makes FLIGHT_3D available; the idle lets whatever the purchase queued run
        // before the second check.
        BillingStandIn.get(app).completePurchaseForTest(MembershipType.PRO);
        idle();
        assertTrue(OoiAction.FLIGHT_3D.isAvailableFor(activity, tour));
    }

    @Test
    public void detailScreenOffersItsEntriesAndTheOverflowBeyondThree()
    {
        ActionFragment tour = detail("t1", OoiType.TOUR);
        android.widget.LinearLayout entries = tour.requireView().findViewById(R.id.action_entries);
        // More than four entries are expected on t1's screen.
        assertTrue(entries.getChildCount() > 4);
        perform(tour, OoiAction.SHOW_MORE_MENU);
        ChoiceDialogFragment more = (ChoiceDialogFragment) tour.getChildFragmentManager().findFragmentByTag(OoiAction.SHOW_MORE_MENU.name());
        assertNotNull(more);
        List<String> ids = more.requireArguments().getStringArrayList("items");
        Bundle pick = new Bundle();
        // The first listed item is sent back with a positive answer; the test passes as long as
        // handling it does not throw.
        pick.putInt(ChoiceDialogFragment.RESULT_WHICH, DialogInterface.BUTTON_POSITIVE);
        pick.putString(ChoiceDialogFragment.RESULT_ITEM, ids.get(0));
        tour.getChildFragmentManager().setFragmentResult(OoiAction.SHOW_MORE_MENU.name(), pick);
        idle();
    }

    @Test
    public void nothingHappensOnceTheStateIsSaved()
    {
        ActionFragment tour = detail("t1", OoiType.TOUR);
        // Pausing and stopping the activity saves its state, and opening a module afterwards must
        // leave none.
        controller.pause().stop();
        perform(tour, OoiAction.OPEN_DETAILS);
        assertNull(module(tour));
    }

    @Test
    public void signedOutUserIsSentBackFromOwnerChecks()
    {
        ActionFragment tour = detail("t1", OoiType.TOUR);
        // Clearing the user id and refreshing the store signs u1 out; bookmarking must then leave
        // the tour's screen.
        com.zendelix.sdk.api.server.StandInServer.get(app).setCurrentUserId(null);
        CurrentUserStore.refresh(app);
        idle();
        perform(tour, OoiAction.BOOKMARK);
        assertFalse(activity.getCurrentFragment() == tour);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailScreenRendersTheObjectAndItsEntries() throws Exception
    {
        detail("t1", OoiType.TOUR);
        android.view.View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels, which are read back below.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The PNG is kept under target; compress must succeed.
        try (FileOutputStream out = new FileOutputStream(new File("target/detail-screen.png"))) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // At w360dp and xhdpi the decor is 720 pixels wide, so the pixel read is at x 718, halfway
        // down, and must be white.
        assertEquals(Color.WHITE, bitmap.getPixel(decor.getWidth() - 2, decor.getHeight() / 2));
    }

    @Test
    public void deepLinkOpensTheDetailScreen()
    {
        // An ooi deep link sent to the running activity must make t1's detail screen current.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("aniidrumetiei://ooi/tour/t1")));
        idle();
        assertEquals("t1", ((ActionFragment) activity.getCurrentFragment()).getObject().getId());
    }
}
