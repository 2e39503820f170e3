/*
 * Opens the detail screen for objects read from a fixed data set, binds DetailViews into a
 * container placed in that screen, and checks labels, buttons, contact rows, texts, images and
 * rendering for many object types. Clicks are followed through the activity: the fragment that
 * becomes current, its url argument, the module shown inside the detail fragment, or the activity
 * intent that was started. Several tests bind another object, or the same one again, into one
 * container to check what a rebind hides or keeps.
 */
package app.weather;

import static com.zendelix.aniidrumetiei.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.zendelix.sdk.OAGlide;
import com.zendelix.sdk.OAX;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.showcase.MainActivity;
import com.zendelix.showcase.framework.views.RatingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Collections;

import billing.BillingStandIn;
import billing.MembershipType;
import formatting.OoiFormatter;
import testing.ViewModelFactory;
import testing.StandInFile;

/** The views on the detail screen of a stand-in server object, bound by DetailViews; their actions run on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailViewsTest
{
    /** The server's objects, each "type#id" followed by its fields. */
    private static final String SERVER = ("{'currentUserId':'u1','objects':[user#u1},tour#t1,'openState':'CLOSED',"
            + "'difficulty':'EASY','properties':['Family'],'labels':['PREMIUM'],'winterInfo':{'crossCountrySkiingTechniques':['classic']},"
            + "'communityInfo':{'conditionCount':2},'meta':{'premium':{'userAccess':true}},'primaryImage':{'id':'i2'},'images':[I1,I2],"
            + "'related':[{'id':'a1','type':'accessibilityReport','relation':'ACCESSIBILITY_REPORT'}],'texts':{'welcomeText':'Hi','shortText':'Short','longText':'Long','tip':'Tip'}},"
            + "tour#t2,'labels':['PREMIUM'],'texts':{'shortText':'Teaser','longText':'More'}},tour#t3,'texts':{'tip':'Tip'}},accessibilityReport#a1},"
            + "poi#p1,'title':'Chapel','openState':'OPENED','properties':[TAGS],'point':{'latitude':47,'longitude':11},"
            + "'contact':{'address':{'streetAddress':'Main St 1','zipcode':'80331','town':'Munich','region':'Bavaria','country':'Germany'},"
            + "'phone':'+49 1','homepage':'poi.com','logo':{'id':'l'}},'communityInfo':{'ratingCount':3,'rating':4.5},"
            + "'website':'https://poi','images':[I3]},poi#p2},"
            + "gastronomy#g1,'openState':'PARTLY_OPENED','properties':['Terrace'],'inquirable':true},"
            + "webcam#w1,'openState':'OPENED','properties':['HD'],'embedUrl':'https://cam'},"
            + "lodging#l1,'title':'Lodge','openState':'OPENED','properties':['Sauna'],'starCategory':{'stars':3.5},'inquirable':true,"
            + "'contact':{'bookingUrl':'https://book','bookingText':'Book now'}},hut#h1,'openState':'OPENED','properties':['Beds'],"
            + "'hutInfo':['IS_OFFICIAL_AV_MOUNTAIN_HUT'],'contact':{'phone':'+43 1','cellPhone':'+43 2','email':'hut@example.com','homepage':'hut.example.com',"
            + "'bookingUrl':'https://huts'},'landlordInfo':{'name':'Maria'}},hut#h2,'contact':{'phone':'+43 3'}},"
            + "story#s1,'properties':['Legend']},event#e1,'registrationInfo':{'labels':['PRE_SALE_AVAILABLE','REGISTRATION_REQUIRED']}},"
            + "condition#c1},region#r1},literature#b1,'isbn':'978-3','priceInfo':{'priceText':'24 €'},"
            + "'shopUrl':'https://shop','category':{}},literature#b2,'labels':['PREMIUM']},literature#b3},"
            + "teamActivity#ta1,'timeOfStartActivity':1717234200000,'texts':{'placeOfStartActivity':'Car park'},'targetContent':{'id':'t1','type':'tour'},"
            + "'participation':{'admins':['u1']},'meta':{'author':user#u1}}},teamActivity#ta2,'timeOfStartActivity':1},"
            + "socialGroup#sg1,'texts':{'longText':'All'}},organization#o1,'images':[I4,I5]}]}")
            .replace("TAGS", String.join(",", Collections.nCopies(50, "'Tag'"))).replaceAll("I(\\d)", "image#i$1}").replaceAll("(\\w+)#(\\w+)", "{'type':'$1','id':'$2'");

    /**
     * The activity that start launches fresh for each test.
     */
    private MainActivity activity;
    /**
     * The detail fragment that detail opened last; bind and module act on it, so once a second
     * object is opened they no longer refer to the first.
     */
    private ActionFragment host;

    @Before
    public void start() throws Exception
    {
        // Resets the shared view models, then writes SERVER before the activity starts so the
        // screens read it; the start intent opens the map page.
        ViewModelFactory.reset();
        StandInFile.write(RuntimeEnvironment.getApplication(), SERVER);
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("aniidrumetiei://page/map"))).setup().get();
        idle();
    }

    /**
     * Runs queued main-looper work so clicks, fragment transactions and binds finish before the
     * checks.
     */
    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup detail(String id)
    {
        // The object's type, which createDetail needs, is looked up by id in the server's objects.
        host = ActionFragment.createDetail(id, StandInServer.get(activity).find(id).getType());
        activity.openFragment(host, null);
        idle();
        // A fresh container goes in as the second child of the fragment's root, so the root must
        // already have a child; DetailViews inflates into it, and its first child is what the
        // tests inspect.
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) host.requireView()).addView(container, 1);
        bind(container, host.getObject());
        return (ViewGroup) container.getChildAt(0);
    }

    private void bind(ViewGroup container, OoiDetailed object)
    {
        // Each bind gets new OAX, Glide and formatter instances for the activity; idling runs
        // whatever work the bind posted.
        DetailViews.bind(host, container, object, new OAX(activity), OAGlide.with(activity), OoiFormatter.create(activity));
        idle();
    }

    /** The texts of the views (of a group: its children's, "row" for others), joined by "|". */
    private static String text(View views, int... ids)
    {
        // Each view adds one entry and each group one per child, so a group holding a TextView A
        // and a layout, followed by a TextView B, gives A|row|B; an empty TextView adds an empty
        // entry.
        StringBuilder text = new StringBuilder();
        String separator = "";
        for (int id : ids) {
            View view = views.findViewById(id);
            ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
            for (int i = 0; i < (group != null ? group.getChildCount() : 1); i++) {
                View child = group != null ? group.getChildAt(i) : view;
                text.append(separator).append(child instanceof TextView ? ((TextView) child).getText() : "row");
                separator = "|";
            }
        }
        return text.toString();
    }

    private static boolean shown(View views, int id)
    {
        return views.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the simple class name of whatever fragment is current after the click, which may be
     * the same one as before.
     */
    private String click(View views, int id)
    {
        views.findViewById(id).performClick();
        idle();
        return activity.getCurrentFragment().getClass().getSimpleName();
    }

    /**
     * Null when the current fragment's arguments hold no url; requireArguments throws when the
     * fragment has no arguments at all.
     */
    private String url()
    {
        return activity.getCurrentFragment().requireArguments().getString("url");
    }

    /**
     * The fragment shown inside the last detail fragment's action module container, as opposed to
     * one that replaces the whole screen.
     */
    private String module()
    {
        return host.getChildFragmentManager().findFragmentById(action_module_container).getClass().getSimpleName();
    }

    @Test
    public void labelsByType()
    {
        ViewGroup tour = detail("t1");
        // For t1 the chips come from the open state, difficulty, a property, the winter technique
        // and the related accessibility report, in that order.
        assertEquals("Closed|Easy|Family|Cross-country: classic|Accessibility", text(tour, detail_labels));
        // Each entry starts with an object id and a colon: the first two characters pick the
        // object and the first three are put back in front of its label text, so g1:Partly
        // open|Terrace is compared with g1: followed by the chips of g1.
        for (String labels : new String[]{"g1:Partly open|Terrace", "w1:Open|HD", "l1:Open|Sauna", "h1:Open|Beds", "s1:Legend",
                "e1:Pre-sale available|Registration required", "c1:Notice active"}) {
            assertEquals(labels, labels.substring(0, 3) + text(detail(labels.substring(0, 2)), detail_labels));
        }
        FlexboxLayout poi = detail("p1").findViewById(detail_labels);
        // A width of exactly 720 px and a height spec of 0, which is UNSPECIFIED; p1's fifty Tag
        // properties must wrap into three flex lines.
        poi.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        assertEquals(3, poi.getFlexLines().size());
        // A region has no labels, so the row hides.
        assertTrue(!shown(detail("r1"), detail_labels));
        ((ViewGroup) tour.findViewById(detail_labels)).getChildAt(4).performClick();
        idle();
        assertEquals("a1", ((ActionFragment) activity.getCurrentFragment()).getObject().getId());
    }

    @Test
    public void nonPremiumLiterature()
    {
        // A resolve info for a view intent on the shop url lets the package manager report an
        // activity for it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop")), browser);
        ViewGroup book = detail("b1");
        // The purchase button joins the printed-book text with the price text; its click starts an
        // activity with the shop url as its data.
        assertEquals("ISBN 978-3|Printed book: 24 €", text(book, text_ISBN, description_button_purchase));
        click(book, description_button_purchase);
        assertEquals("https://shop", shadowOf(activity).getNextStartedActivity().getDataString());
        // Without a price the button falls back to the buy text, and a premium book hides the
        // non-premium block.
        assertEquals("Printed book: Buy", text(detail("b3"), description_button_purchase));
        assertTrue(!shown(detail("b2"), detail_non_premium));
    }

    @Test
    public void poiButtonsContactPreviewAndWebsite()
    {
        ViewGroup poi = detail("p1");
        // The action container holds Website, Getting there and Call in that order, and the first
        // button has no start margin.
        assertEquals("Website|Getting there|Call", text(poi, container));
        assertEquals(0, ((ViewGroup.MarginLayoutParams) poi.findViewById(ooi_action_button_1).getLayoutParams()).getMarginStart());
        // The address is split into street, zip with town, and region with country, then the phone
        // follows; the fifth row is a group, counted as row, that holds the rating.
        assertEquals("Main St 1|80331 Munich|Bavaria, Germany|+49 1|row", text(poi, poi_contact_container_right));
        ViewGroup rating = (ViewGroup) ((ViewGroup) poi.findViewById(poi_contact_container_right)).getChildAt(4);
        // Rating 4.5 from 3 ratings; the logo shows, while booking and dates stay hidden for a
        // POI.
        assertEquals(4.5, ((RatingView) rating.getChildAt(0)).getRating(), 0);
        assertEquals("3 ratings", ((TextView) rating.getChildAt(1)).getText().toString());
        assertTrue(shown(poi, poi_contact_logo) && !shown(poi, detail_inquire_booking) && !shown(poi, detail_dates));
        click(poi, ooi_action_button_3);
        // The call button starts a tel intent with the number percent-encoded, the plus sign as
        // %2B and the space as %20.
        assertEquals("tel:%2B49%201", shadowOf(activity).getNextStartedActivity().getDataString());
        rating.performClick();
        idle();
        // Clicking the rating opens the list screen inside the detail's module container, not as a
        // new screen.
        assertEquals("OoiListScreen", module());
        click(poi, ooi_detailed_webseite_link);
        assertEquals("https://poi", url());

        // p2 has no contact data and shows no action buttons; t2 has no website.
        assertTrue(!shown(detail("p2"), detail_action_buttons) && !shown(detail("t2"), detail_website));
        // For h1 the first two rows are empty, then come phone, cell phone, email, homepage and
        // landlord name; h2 gives just two empty entries.
        assertEquals("||+43 1|+43 2|hut@example.com|hut.example.com|Maria", text(detail("h1"), poi_contact_container_right));
        assertEquals("|", text(detail("h2"), poi_contact_container_right));
    }

    @Test
    public void tourDescriptionClosureImageAndPremiumUnlocked()
    {
        ViewGroup tour = detail("t1");
        // t1 grants premium access through its meta, yet the unlocked note stays hidden before any
        // purchase, and the tour shows no action buttons.
        assertTrue(!shown(tour, detail_premium_unlocked) && !shown(tour, detail_action_buttons));
        TextView summary = tour.findViewById(description_text);
        // The collapsed summary carries two style spans over its first seven characters and a
        // paint shader.
        assertEquals(2, ((Spanned) summary.getText()).getSpans(0, 7, StyleSpan.class).length);
        assertTrue(summary.getPaint().getShader() != null);
        click(tour, description_button_expand);
        // Expanding hides the summary and shows the long text and the tip; the short text view
        // joins the welcome and short texts into HiShort, and the button reads Read less.
        assertTrue(!shown(tour, description_text) && shown(tour, text_long) && shown(tour, author_tip));
        assertEquals("HiShort|Read less", text(tour, text_short, description_button_expand));
        click(tour, description_button_expand);
        assertTrue(shown(tour, description_text) && !shown(tour, text_long));
        // Rebinding the same container with t3, which has only a tip, hides both the summary and
        // the expand button; t1 is then bound again for the closure and image checks.
        bind((ViewGroup) tour.getParent(), StandInServer.get(activity).find("t3"));
        assertTrue(!shown(tour, description_text) && !shown(tour, description_button_expand));
        bind((ViewGroup) tour.getParent(), host.getObject());
        // The closure row opens the current-information module.
        click(tour, detail_closure);
        assertEquals("CurrentInformationFragment", module());
        // Child 1 of the image view holds the loaded image; clicking the first view inside child 0
        // opens the list screen as the current fragment.
        ViewGroup image = tour.findViewById(detail_image);
        assertTrue(((android.widget.ImageView) image.getChildAt(1)).getDrawable() != null);
        ((ViewGroup) image.getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertEquals("OoiListScreen", activity.getCurrentFragment().getClass().getSimpleName());

        ViewGroup preview = detail("t2");
        // t2 has a teaser and a long text but shows no expand button or closure; sg1, with only a
        // long text, shows it directly.
        assertTrue(!shown(preview, description_button_expand) && !shown(preview, detail_closure));
        ViewGroup group = detail("sg1");
        assertTrue(shown(group, text_long) && !shown(group, description_text) && !shown(group, description_button_expand));
        // After a PRO purchase t1 shows the bought note, while t2 still hides it.
        BillingStandIn.get(activity).completePurchaseForTest(MembershipType.PRO);
        assertEquals("You bought this tour", text(detail("t1"), premium_unlocked_text_view));
        assertTrue(!shown(detail("t2"), detail_premium_unlocked));
    }

    @Test
    public void inquiryBookingAndDatesByType()
    {
        ViewGroup lodging = detail("l1");
        // A lodging shows the inquiry and booking buttons with its own booking text, and the two
        // date pickers read From and To.
        assertEquals("Booking request|Book now|From|To", text(lodging, ooi_detailed_inquire_btn, ooi_detailed_booking_btn, first_date_picker, second_date_picker));
        click(lodging, ooi_detailed_booking_btn);
        // The booking button opens the booking url in a fragment.
        assertEquals("https://book", url());
        ViewGroup hut = detail("h1");
        // The hut shows no inquiry button but does show the booking button and its text.
        assertTrue(!shown(hut, ooi_detailed_inquire_btn) && shown(hut, ooi_detailed_booking_btn) && shown(hut, ooi_detailed_booking_btn_text));
        ViewGroup inn = detail("g1");
        // Gastronomy labels the inquiry as a reservation with Date and Time pickers; clicking the
        // date picker opens an inquiry url ending in the object id.
        assertEquals("Reservation request|Date|Time", text(inn, ooi_detailed_inquire_btn, first_date_picker, second_date_picker));
        click(inn, first_date_picker);
        assertEquals("https://inquiry.example.com/ooi/g1", url());
    }

    @Test
    public void webcamEmbedsOnceAndOrganizationPagesItsImages()
    {
        ViewGroup webcam = detail("w1").findViewById(detail_image);
        // The container is two levels above the image view; after binding the webcam a second time
        // there are still three children, so the embed is added once, and the embed view found by
        // its url tag has alpha 0.
        bind((ViewGroup) webcam.getParent().getParent(), host.getObject());
        assertEquals(3, webcam.getChildCount());
        assertEquals(0f, webcam.findViewWithTag("https://cam").getAlpha(), 0f);
        ViewGroup club = detail("o1").findViewById(detail_image);
        // The organization's two images become two pager pages, and clicking the image area opens
        // the list screen.
        assertEquals(2, ((ViewPager) club.getChildAt(0)).getAdapter().getCount());
        assertEquals("OoiListScreen", click(club, detail_image));
    }

    @Test
    public void teamActivity()
    {
        ViewGroup walk = detail("ta1");
        // The start place comes from the texts; the date shows month, day, year, time and AM or
        // PM, with only the year and the minutes pinned in the pattern.
        assertEquals("Car park", text(walk, team_activity_place));
        assertTrue(text(walk, team_activity_date).matches("\\d+/\\d+/2024, \\d+:30\\W[AP]M"));
        // Going back after the participants screen returns to the detail so that the route button
        // can be clicked; it opens the target tour t1.
        assertEquals("AddParticipantsFragment", click(walk, team_activity_button_add_participants));
        activity.goBack();
        idle();
        click(walk, team_activity_button_show_route);
        assertEquals("t1", ((ActionFragment) activity.getCurrentFragment()).getObject().getId());
        ViewGroup run = detail("ta2");
        // ta2, with only a start time, hides the place, route and participants controls.
        assertTrue(!shown(run, team_activity_place) && !shown(run, team_activity_button_show_route) && !shown(run, team_activity_button_add_participants));
    }

    @Test
    public void titleStarsAndRender() throws Exception
    {
        ViewGroup lodge = detail("l1");
        // The star view reads 3 for a 3.5-star category, with title_stars_s shown as well; a tour
        // shows no stars.
        assertEquals(3.0, ((RatingView) lodge.findViewById(title_stars)).getRating(), 0);
        assertTrue(shown(lodge, title_stars_s) && !shown(detail("t1"), title_stars));
        // The title has two leading margin spans over its first five characters.
        assertEquals(2, ((Spanned) ((TextView) lodge.findViewById(ooi_detailed_title)).getText()).getSpans(0, 5, LeadingMarginSpan.class).length);

        ViewGroup poi = detail("p1");
        // A width of exactly 720 px and an unspecified height; the bitmap is erased to white first
        // so that undrawn pixels do not count as dark.
        poi.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        poi.layout(0, 0, poi.getMeasuredWidth(), poi.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(poi.getWidth(), poi.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        poi.draw(new Canvas(bitmap));
        // Saved under target so the rendering can be looked at.
        try (FileOutputStream out = new FileOutputStream("target/detail-views.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // Scans only the column at x = 60, top to bottom, for pixels with red below 100; more than
        // 20 must be found.
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            dark += Color.red(bitmap.getPixel(60, y)) < 100 ? 1 : 0;
        }
        assertTrue("text below the image", dark > 20);
    }
}
