/*
 * Robolectric tests of MembershipFragment on an en-GB 360x640dp screen. Each test writes a server
 * file holding one signed-in user and their subscriptions, and may complete a billing purchase. It
 * then hosts a new fragment in MainActivity or a subclass and checks the header, badge, upgrade
 * and edit buttons and subscription rows. Later changes come from further purchases through
 * BillingStandIn, or from deliver, which pushes a parsed User into CurrentUserStore. The main
 * looper is idled after each step so that work is done before asserting. show must run before any
 * helper that reads screen, and it sets the controller that close ends.
 */
package com.zendelix.showcase.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.verbose.User;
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
import java.lang.reflect.Method;

import app.data.CurrentUserStore;
import billing.BillingStandIn;
import billing.MembershipType;
import billing.ProLandingFragment;
import dialogs.ChoiceDialogFragment;
import testing.FlagContext;
import testing.ViewModelFactory;
import testing.StandInFile;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB-w360dp-h640dp-xhdpi")
public class MembershipFragmentTest
{
    /**
     * The upgrade and edit buttons, and the subheader text under the header.
     */
    private static final int UPGRADE = R.id.membership_module_upgrade_button, EDIT = R.id.membership_module_edit_button,
            SUBHEADER = R.id.membership_module_header_text;
    /**
     * An active pro subscription on the GOOGLE_PLAY_BILLING platform, the current subscription in
     * most tests.
     */
    private static final String PRO = sub("pro", "ACTIVE", "GOOGLE_PLAY_BILLING", "");

    private Application app;
    /**
     * Set by show; the wildcard lets it hold NoPurchaseActivity as well.
     */
    private ActivityController<? extends MainActivity> controller;
    private View screen;

    /** Offers no in-app purchase. */
    public static class NoPurchaseActivity extends MainActivity
    {
        @Override
        public Resources getResources()
        {
            // Makes R.bool.in_app_purchases__enabled read false for this activity, which the last
            // test shows disables the upgrade button.
            return FlagContext.withFlag(super.getResources(), R.bool.in_app_purchases__enabled, false);
        }
    }

    @Before
    public void application() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // Reset before every test, before any activity is built.
        ViewModelFactory.reset();
    }

    @After
    public void close()
    {
        controller.close();
    }

    /** One subscription of the server file, paid on 5 March 2024. */
    private static String sub(String id, String status, String platform, String more)
    {
        // Builds single-quoted JSON. A null status or platform leaves that key out, and more is
        // raw JSON put before the closing brace, so it must begin with a comma. For example,
        // sub("c", "CANCELLED", null, "") ends with 'orderId':'o-c','status':'CANCELLED'}.
        return "{'payedContentId':'" + id + "','payedContentTitle':'Title " + id + "','paymentDate':'2024-03-05T10:00:00Z',"
                + "'orderId':'o-" + id + "'" + (status != null ? ",'status':'" + status + "'" : "")
                + (platform != null ? ",'platform':'" + platform + "'" : "") + more + "}";
    }

    /** Shows the screen to the signed-in user with these subscriptions, who bought the type (null: nothing). */
    private MembershipFragment show(Class<? extends MainActivity> type, MembershipType bought, String... subscriptions) throws Exception
    {
        // The subscriptions are joined with commas, so passing none gives an empty array.
        StandInFile.write(app, "{'objects':[{'type':'user','id':'u1','title':'Anna','subscriptions':["
                + String.join(",", subscriptions) + "]}],'currentUserId':'u1'}");
        if (bought != null) {
            // Completed before the activity exists, so the fragment's first render already sees
            // the purchase.
            BillingStandIn.get(app).completePurchaseForTest(bought);
        }
        controller = Robolectric.buildActivity(type).setup();
        MembershipFragment fragment = MembershipFragment.newInstance();
        // commitNow adds the fragment synchronously, so requireView works once the looper has
        // idled.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        screen = fragment.requireView();
        return fragment;
    }

    /** No stand-in grants a business level or an untitled membership: the test plays the store. */
    private void deliver(String membership) throws Exception
    {
        // Quotes are swapped here because the mapper reads standard JSON; membership is spliced in
        // as given.
        User user = ObjectMappers.getSharedMapper().readValue(("{'type':'user','id':'u1','membership':" + membership + "}")
                .replace('\'', '"'), User.class);
        // LiveData.setValue is protected, so it is reached by reflection. It must run on the main
        // thread, which is the Robolectric test thread.
        Method setValue = LiveData.class.getDeclaredMethod("setValue", Object.class);
        setValue.setAccessible(true);
        setValue.invoke(CurrentUserStore.get(app), user);
        idle();
    }

    private static void idle()
    {
        // Runs the tasks already due without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String header()
    {
        return text(screen, R.id.membership_module_header);
    }

    private static String text(View in, int id)
    {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static boolean shown(View in, int id)
    {
        return in.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private LinearLayout rows()
    {
        return screen.findViewById(R.id.membership_module_additional_abos);
    }

    private View row(int index)
    {
        return rows().getChildAt(index);
    }

    private void assertBadge(int drawable)
    {
        ImageView badge = screen.findViewById(R.id.membership_module_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Drawables from one resource share a ConstantState, so this checks which resource the
        // badge shows without comparing pixels.
        assertEquals(ContextCompat.getDrawable(app, drawable).getConstantState(), badge.getDrawable().getConstantState());
    }

    /** The message of the choice dialog shown last. */
    private static String dialogMessage(MembershipFragment fragment)
    {
        idle();
        // The dialog is looked up in the child fragment manager under its class name as the tag.
        ChoiceDialogFragment dialog = (ChoiceDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(ChoiceDialogFragment.class.getName());
        return ((TextView) dialog.requireDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void currentSubscriptionHeadsTheScreen() throws Exception
    {
        // Pro is bought and current, so the cancelled pro_plus is row 0 and the upgrade offers the
        // next level.
        show(MainActivity.class, MembershipType.PRO, PRO, sub("pro_plus", "CANCELLED", "APPLE_STORE", ""));
        assertBadge(R.drawable.ic_pro200);
        assertEquals("Your subscription: Pro", header());
        assertFalse(shown(screen, SUBHEADER));
        assertEquals("Upgrade to Pro Plus", text(screen, UPGRADE));
        assertTrue(shown(screen, UPGRADE) && shown(screen, EDIT));
        assertEquals("Title pro_plus", text(row(0), R.id.abo_subscription));

        // Pro Plus makes both current: the higher content id heads, cancelled, and the other moves to the list once
        BillingStandIn.get(app).completePurchaseForTest(MembershipType.PRO_PLUS);
        idle();
        assertBadge(R.drawable.ic_proplus200);
        assertEquals("Your subscription: Pro Plus", header());
        assertFalse(shown(screen, UPGRADE) || shown(screen, EDIT));
        assertEquals(1, rows().getChildCount());
        assertEquals("Title pro", text(row(0), R.id.abo_subscription));

        // With the membership delivered by the server, the header names no level.
        deliver("{'level':1,'proUser':true,'subscriptions':[" + sub("pro", "ACTIVE", null, "") + "]}");
        assertEquals("Your subscription", header());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void otherSubscriptionsAreListedOncePerContentId() throws Exception
    {
        // Both "a" entries share a content id and make one row. Adding c, t and u gives four rows,
        // with the active one first.
        show(MainActivity.class, MembershipType.PRO, PRO,
                sub("a", "ACTIVE", "APPLE_STORE", ",'priceInfo':{'priceText':'9.99 EUR'},'buyPlaceDisplayName':'App Store'"),
                sub("a", "TERMINATED", null, ""), sub("c", "CANCELLED", null, ""),
                sub("t", "TERMINATED", null, ",'buyPlaceDisplayName':''"), sub("u", null, null, ""));
        assertEquals(4, rows().getChildCount());
        View active = row(0);
        assertTrue(text(active, R.id.abo_date).contains("2024"));
        assertEquals("o-a", text(active, R.id.abo_order));
        assertEquals("Title a", text(active, R.id.abo_subscription));
        assertEquals("Active", text(active, R.id.abo_state));
        assertEquals("9.99 EUR", text(active, R.id.abo_price));
        assertEquals("App Store", text(active, R.id.abo_bought_in));
        assertTrue(shown(active, R.id.abo_cancel));
        // TERMINATED shows as Cancelled, like CANCELLED. A missing status shows as unknown, and so
        // does an empty or missing place of purchase. A missing price shows as "-".
        String[] states = {"Cancelled", "Cancelled", "unknown"};
        for (int i = 1; i < 4; i++) {
            assertEquals(states[i - 1], text(row(i), R.id.abo_state));
            assertEquals("-", text(row(i), R.id.abo_price));
            assertEquals("unknown", text(row(i), R.id.abo_bought_in));
            assertFalse(shown(row(i), R.id.abo_cancel));
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/membership.png"))) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // A pixel counts as dark when its red channel is below 64. More than 2000 dark pixels
        // means text was drawn, and the pixel near the bottom-left corner must be pure white.
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                dark += Color.red(bitmap.getPixel(x, y)) < 64 ? 1 : 0;
            }
        }
        assertTrue("dark text on the white screen", dark > 2000 && bitmap.getPixel(1, bitmap.getHeight() - 2) == Color.WHITE);
    }

    @Test
    public void withoutCurrentSubscriptionTheMembershipIsShown() throws Exception
    {
        // A terminated subscription alone is not current, so there is no badge or edit button, and
        // the teaser subheader is shown.
        show(MainActivity.class, null, sub("pro_plus", "TERMINATED", null, ""));
        assertFalse(shown(screen, R.id.membership_module_badge) || shown(screen, EDIT));
        assertEquals("Your membership", header());
        assertEquals(app.getString(R.string.teaser_pro_title), text(screen, SUBHEADER));
        assertTrue(shown(screen, UPGRADE));
        assertEquals("Upgrade to Pro", text(screen, UPGRADE));

        // Buying Pro makes the membership current and hides the upgrade button; the terminated
        // pro_plus stays as the only row.
        BillingStandIn.get(app).completePurchaseForTest(MembershipType.PRO);
        idle();
        assertEquals("Your membership: Pro", header());
        assertFalse(shown(screen, UPGRADE));
        assertEquals(1, rows().getChildCount());

        // A business level puts R.string.payments_cmsPro_info in the subheader and keeps the
        // upgrade button hidden.
        deliver("{'level':0,'businessLevel':1}");
        assertEquals(app.getString(R.string.payments_cmsPro_info), text(screen, SUBHEADER));
        assertFalse(shown(screen, UPGRADE));
    }

    @Test
    public void cancelButtonsLeadToWhereTheSubscriptionWasBought() throws Exception
    {
        MembershipFragment fragment = show(MainActivity.class, MembershipType.PRO, PRO,
                sub("a", "ACTIVE", "APPLE_STORE", ",'buyPlace':'App Store'"),
                sub("b", "ACTIVE", "BRAIN_TREE", ",'buyPlaceDisplayName':'Braintree'"),
                sub("v", "ACTIVE", "VOUCHER", ",'buyPlaceDisplayName':'a voucher'"),
                sub("k", "ACTIVE", "UNKNOWN", ",'buyPlaceDisplayName':'our shop'"),
                sub("n", "ACTIVE", null, ",'buyPlaceDisplayName':'our website'"));
        // The current subscription is on GOOGLE_PLAY_BILLING, so the edit button opens the store's
        // subscriptions page.
        screen.findViewById(EDIT).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions"),
                shadowOf(controller.get()).getNextStartedActivity().getData());

        row(0).findViewById(R.id.abo_cancel).performClick();
        // For APPLE_STORE, the message names buyPlace and says to cancel there. Every other
        // platform, UNKNOWN and a missing platform included, names buyPlaceDisplayName and points
        // to the website.
        assertEquals("You bought this subscription in the App Store. Please cancel it there.", dialogMessage(fragment));
        String[] places = {"Braintree", "a voucher", "our shop", "our website"};
        for (int i = 1; i < 5; i++) {
            row(i).findViewById(R.id.abo_cancel).performClick();
            assertEquals("You bought this subscription via " + places[i - 1] + ". Please cancel it on our website.",
                    dialogMessage(fragment));
        }
    }

    @Test
    public void upgradeOpensTheProPageWhenAPurchaseIsAvailable() throws Exception
    {
        show(MainActivity.class, null);
        screen.findViewById(UPGRADE).performClick();
        idle();
        // With purchases enabled, the click replaces the current fragment with ProLandingFragment.
        assertTrue(controller.get().getCurrentFragment() instanceof ProLandingFragment);
        // Closed here because the next show replaces controller; the @After then closes the second
        // one.
        controller.close();

        show(NoPurchaseActivity.class, null);
        // With the flag false, the button cannot be clicked to open that page.
        assertFalse(screen.findViewById(UPGRADE).isEnabled());
    }
}
