/*
 * Parses snippets of each object type from JSON, binds them through SnippetAdapter onto one view
 * holder, and checks the resulting item view: texts, content descriptions, visibility, drawables
 * and background colours. Binding several snippets in a row on the same holder checks that a later
 * bind resets what an earlier one showed. The last test renders a tour item into a bitmap, saves
 * it as a PNG and counts its dark pixels.
 */
package app.snippet.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Each snippet type through the list adapter, as the list screens show it (metric units, UK English). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB-w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnippetAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The item view of the last snippet, bound on one holder after those before it; each written in JSON with single quotes. */
    private View show(String... json) throws Exception {
        List<OoiSnippet> snippets = new ArrayList<>();
        for (String each : json) {
            // Every single quote becomes a double quote, so no text in these JSON strings can
            // contain an apostrophe; each string is read as an OoiSnippet with the shared mapper.
            snippets.add(ObjectMappers.getSharedMapper().readValue(each.replace('\'', '"'), OoiSnippet.class));
        }
        SnippetAdapter adapter = new SnippetAdapter();
        adapter.setSnippets(snippets);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The holder's view type is taken from the first snippet only, so every later snippet is
        // bound onto a holder made for that type.
        BaseSnippetHolder<?> holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        // Binding in order means the returned view shows the last snippet after the earlier ones
        // have set their values, which exposes any field a bind leaves unreset.
        for (int i = 0; i < json.length; i++) {
            adapter.onBindViewHolder(holder, i);
        }
        return holder.itemView;
    }

    /**
     * Cast without a check: the id must name a TextView in the item.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Max lines of the generic content text, used to compare one snippet bound alone with the same
     * snippet bound after another.
     */
    private static int lines(View item) {
        return ((TextView) item.findViewById(R.id.other_snippet_content_text)).getMaxLines();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden, so the checks that
     * must tell them apart compare getVisibility directly.
     */
    private static boolean shown(View item, int id) {
        return item.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tourShowsMetricsBadgeAndOneLabel() throws Exception {
        String summit = "{'type':'tour','id':'t1','title':'Summit','labels':['PREMIUM','TOP'],'openState':'CLOSED','difficulty':'MODERATE',"
                + "'metrics':{'duration':{'minimal':225},'length':12345,'elevation':{'ascent':1250,'descent':800}}}";
        View tour = show(summit);
        assertEquals("Summit", text(tour, R.id.text_title));
        assertEquals("Premium", text(tour, R.id.text_badge));
        // 225 minutes splits into 3 hours 45 minutes, and the view also gets a spoken-form content
        // description.
        assertEquals("3:45 h", text(tour, R.id.text_duration));
        assertEquals("Duration 3 hours 45 minutes", tour.findViewById(R.id.text_duration).getContentDescription().toString());
        // 12345 m shows as 12.3 km with one decimal; an ascent of 1250 gets a grouping comma.
        assertEquals("12.3 km", text(tour, R.id.text_length));
        assertEquals("1,250 m", text(tour, R.id.text_ascent));
        assertEquals("800 m", text(tour, R.id.text_descent));
        assertEquals("Closed", text(tour, R.id.text_closed_label));
        assertEquals("Moderate", text(tour, R.id.text_difficulty));

        // Bound after summit on the same holder: with no openState or difficulty those views must
        // hide again, and TOP and PLAN, which have no display text here, appear as their raw
        // names, TOP as the badge and PLAN as the extra label.
        View top = show(summit, "{'type':'tour','title':'Ridge','labels':['TOP','PLAN']}");
        assertTrue(!shown(top, R.id.text_closed_label));
        assertEquals("TOP", text(top, R.id.text_badge));
        assertEquals("PLAN", text(top, R.id.text_additional_label));
        assertTrue(!shown(top, R.id.text_difficulty));
        // Missing metrics show a dash with an unknown-value description instead of keeping the
        // earlier 3:45 h.
        assertEquals("-", text(top, R.id.text_duration));
        assertEquals("Duration unknown", top.findViewById(R.id.text_duration).getContentDescription().toString());
        assertEquals("Descent unknown", top.findViewById(R.id.text_descent).getContentDescription().toString());

        // A stage number fills the extra label and no labels means no badge; openState UNKNOWN
        // hides the closed label just like a missing one.
        View stages = show("{'type':'tour','title':'Way','stagesTour':false,'stageTourInfo':[{'stage':3}],'openState':'UNKNOWN'}");
        assertTrue(!shown(stages, R.id.text_badge));
        assertEquals("Stage 3", text(stages, R.id.text_additional_label));
        assertTrue(!shown(stages, R.id.text_closed_label));
        // A tour flagged as a stages tour gets the stages label instead of a stage number.
        assertEquals("Stages tour", text(show("{'type':'tour','title':'Way','stagesTour':true}"), R.id.text_additional_label));
    }

    @Test
    public void eventShowsDatesRegistrationAndOrganizer() throws Exception {
        View event = show("{'type':'event','title':'Fair','nextDates':[{'text':'1 May'},{'text':'2 May'},{'text':'3 May'},{'text':'4 May'}],"
                + "'registrationInfo':{'labels':['REGISTRATION_REQUIRED']},'organizer':{'name':'Alpine Club'},"
                + "'category':{'title':'Market'},'primaryRegion':{'type':'region','title':'Tyrol'}}");
        // Four next dates: the first is shown and the other three are counted as +3.
        assertEquals("+3", text(event, R.id.text_more_dates_count));
        assertEquals("1 May", text(event, R.id.text_date));
        // REGISTRATION_REQUIRED among the registration labels shows the pre-registration hint.
        assertTrue(shown(event, R.id.text_preregistration_required));
        assertEquals("Organizer: Alpine Club", text(event, R.id.text_source));
        assertEquals("Market", text(event, R.id.text_category));
        // The separator sits between category and region and shows here because both are present.
        assertTrue(shown(event, R.id.text_separator));
        assertEquals("Tyrol", text(event, R.id.text_region));

        // One date, no registration, no organizer and no region: the count, hint and separator
        // hide, and the source text is empty rather than hidden.
        View plain = show("{'type':'event','title':'Fair','nextDates':[{'text':'1 May'}],'category':{'title':'Market'}}");
        assertTrue(!shown(plain, R.id.text_more_dates_count));
        assertTrue(!shown(plain, R.id.text_preregistration_required));
        assertTrue(!shown(plain, R.id.text_separator));
        assertEquals("", text(plain, R.id.text_source));
    }

    @Test
    public void placesShowBedsAltitudeStarsPriceAndOpenState() throws Exception {
        View hut = show("{'type':'hut','title':'Hut','bedCount':40,'point':{'latitude':47,'longitude':11,'altitude':2100.4},'openState':'PARTLY_OPENED'}");
        assertEquals("40 beds", text(hut, R.id.text_bed_count));
        // Altitude 2100.4 shows as a whole number with a grouping comma; a point without altitude
        // hides the line.
        assertEquals("Altitude 2,100 m", text(hut, R.id.text_altitude));
        assertEquals("Partly open", text(hut, R.id.text_closed_label));
        assertTrue(!shown(show("{'type':'hut','title':'Hut','point':{'latitude':47,'longitude':11}}"), R.id.text_altitude));

        View lodging = show("{'type':'lodging','title':'Inn','starCategory':{'stars':3.5},'priceInfo':{'priceText':'from 59 EUR'},'openState':'OPENED'}");
        // Half stars are kept in the text, as in 3.5 stars.
        assertEquals("3.5 stars", text(lodging, R.id.text_star_category));
        assertEquals("from 59 EUR", text(lodging, R.id.text_price));
        // OPENED reads as open today here and for gastronomy below; the price text is shown
        // verbatim and hidden when absent.
        assertEquals("Open today", text(lodging, R.id.text_closed_label));
        assertTrue(!shown(show("{'type':'lodging','title':'Inn'}"), R.id.text_price));

        // POI and gastronomy both show the teaser text and put the open state in the closed label.
        View poi = show("{'type':'poi','title':'Lake','teaserText':'Blue water','openState':'CLOSED'}");
        assertEquals("Blue water", text(poi, R.id.text_teaser));
        assertEquals("Closed", text(poi, R.id.text_closed_label));
        View gastronomy = show("{'type':'gastronomy','title':'Cafe','teaserText':'Cake','openState':'OPENED'}");
        assertEquals("Cake", text(gastronomy, R.id.text_teaser));
        assertEquals("Open today", text(gastronomy, R.id.text_closed_label));
    }

    @Test
    public void offerLiteratureAndOrganizationShowTheirFacts() throws Exception {
        // The offer end date is shown long-form after the bookable-until prefix, and the view
        // hides without an end date.
        assertEquals("Bookable until 1 May 2024", text(show("{'type':'offer','title':'Pass','offerEnd':'2024-05-01'}"), R.id.text_offer_end));
        assertTrue(!shown(show("{'type':'offer','title':'Pass'}"), R.id.text_offer_end));

        View book = show("{'type':'literature','title':'Guide','labels':['PREMIUM'],'isbn':'978-3-16','priceInfo':{'priceText':'20 EUR'}}");
        assertEquals("Premium", text(book, R.id.text_badge));
        // The ISBN is prefixed, while the badge and price come from the same fields as for tours
        // and lodgings.
        assertEquals("ISBN 978-3-16", text(book, R.id.text_ISBN));
        assertEquals("20 EUR", text(book, R.id.text_price));

        View organization = show("{'type':'organization','title':'Club','stats':{'publishedToursCount':3,'activeAuthorsCount':1},"
                + "'primaryRegion':{'type':'region','title':'Tyrol'},'teaserText':'We hike'}");
        // Counts take singular or plural forms, 3 tours and 1 author; the separator shows when
        // both counts do, and the teaser is capped at two lines.
        assertEquals("3 tours", text(organization, R.id.text_stats_tours));
        assertEquals("1 author", text(organization, R.id.text_stats_authors));
        assertTrue(shown(organization, R.id.text_stats_separator));
        assertEquals(2, ((TextView) organization.findViewById(R.id.text_teaser)).getMaxLines());
        // Zero published tours hides the tour count and with it the separator, even with two
        // active authors.
        View quiet = show("{'type':'organization','title':'Club','stats':{'publishedToursCount':0,'activeAuthorsCount':2}}");
        assertTrue(!shown(quiet, R.id.text_stats_tours));
        assertTrue(!shown(quiet, R.id.text_stats_separator));
    }

    @Test
    public void buddyBeaconShowsSpeedBatteryPositionDistanceAndState() throws Exception {
        // The permission and a last known GPS fix stamped with the current time give the device
        // position from which the beacon distance below works out.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.2);
        here.setLongitude(11.2);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        View beacon = show("{'type':'other','title':'Anna','data':{'type':'BUDDY_BEACON','buddyBeacon':{'id':'b1','message':"
                + "{'speed':1.5,'batteryPercent':60,'secondsAgo':300,'expectNextDateTime':'2024-05-01T10:00:00Z',"
                + "'point':{'latitude':47.1,'longitude':11.2,'altitude':2100},'buddy':{'type':'user','labels':['PRO']}}}}}");
        // A speed of 1.5 m/s times 3.6 is 5.4 km/h.
        assertEquals("5.4 km/h", text(beacon, R.id.other_snippet_content_first_metrics_column_top));
        TextView battery = beacon.findViewById(R.id.other_snippet_content_first_metrics_column_bottom);
        assertEquals("60%", battery.getText().toString());
        // Drawables are compared by constant state because getDrawable returns a new instance on
        // each call; 60 percent selects the half-full battery icon.
        assertEquals(ContextCompat.getDrawable(app, R.drawable.ic_battery_half_full_16dp).getConstantState(),
                battery.getCompoundDrawables()[0].getConstantState());
        // Coordinates are shown in decimal degrees with five places.
        assertEquals("DD 47.10000, 11.20000", text(beacon, R.id.other_snippet_sub_text_first));
        assertEquals("2,100 m", text(beacon, R.id.other_snippet_content_second_metrics_column_top));
        // 0.1 degrees of latitude between the beacon at 47.1 and the device at 47.2 is about 11.1
        // km.
        assertEquals("11.1 km", text(beacon, R.id.other_snippet_content_second_metrics_column_bottom));
        // 300 seconds ago reads as 5 minutes ago; the buddy's PRO label shows the pro badge, and
        // the free text line hides for a beacon.
        assertEquals("5 minutes ago", text(beacon, R.id.other_snippet_state_label));
        assertTrue(shown(beacon, R.id.snippet_pro_badge));
        assertTrue(!shown(beacon, R.id.other_snippet_content_text));

        // A message with only battery data: speed and position fall back to a dash and the state
        // label says no location was sent.
        View silent = show("{'type':'other','title':'Ben','data':{'type':'BUDDY_BEACON','buddyBeacon':{'id':'b2','message':{'batteryPercent':90}}}}");
        assertEquals("-", text(silent, R.id.other_snippet_content_first_metrics_column_top));
        assertEquals("-", text(silent, R.id.other_snippet_sub_text_first));
        assertEquals("No location sent", text(silent, R.id.other_snippet_state_label));

        // A plain other snippet uses the text line and hides the beacon's state and position
        // lines.
        View other = show("{'type':'other','title':'Note','teaserText':'Hello'}");
        assertEquals("Hello", text(other, R.id.other_snippet_content_text));
        assertTrue(!shown(other, R.id.other_snippet_state_label));
        assertTrue(!shown(other, R.id.other_snippet_sub_text_first));
        String story = "{'type':'story','title':'Tale','teaserText':'Once'}";
        // A story's max lines must match whether it is bound alone or after a LOCATION snippet on
        // the same holder, so a line limit set by that snippet does not carry over.
        assertEquals(lines(show(story)), lines(show("{'type':'other','title':'Spot','data':{'type':'LOCATION'}}", story)));
    }

    @Test
    public void skiResortShowsOpenPercentOrStateSnowAndLifts() throws Exception {
        View open = show("{'type':'skiresort','title':'Ski','openState':'OPENED','openPercent':45,"
                + "'snowInfo':{'snowfallTotalTop':120},'liftsInfo':{'open':5,'total':12}}");
        // 45 percent fills the percentage text; the closed label is INVISIBLE rather than GONE,
        // hence the direct visibility check.
        assertEquals("45% open", text(open, R.id.text_percentage));
        assertEquals(View.INVISIBLE, open.findViewById(R.id.label_closed).getVisibility());
        // Snowfall is in centimetres and lifts show open over total, as in 5/12.
        assertEquals("120 cm", text(open, R.id.text_snowfall));
        assertEquals("5/12", text(open, R.id.text_lifts));

        // Closed hides the percentage instead, and missing snow and lift data show 0 cm and n/a;
        // openState UNKNOWN puts n/a in the closed label.
        View closed = show("{'type':'skiresort','title':'Ski','openState':'CLOSED'}");
        assertEquals("Closed", text(closed, R.id.label_closed));
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.percentage_view).getVisibility());
        assertEquals("0 cm", text(closed, R.id.text_snowfall));
        assertEquals("n/a", text(closed, R.id.text_lifts));
        assertEquals("n/a", text(show("{'type':'skiresort','title':'Ski','openState':'UNKNOWN'}"), R.id.label_closed));
    }

    @Test
    public void trackFacilityAndImageShowLabelsAndDates() throws Exception {
        View track = show("{'type':'track','title':'Run','meta':{'timestamp':{'createdAt':'2024-05-01T10:15:00'}},"
                + "'metrics':{'duration':{'minimal':90,'moving':45},'length':850}}");
        // A track gets a fixed TRACK label and a day-first creation date followed by the time; the
        // moving duration of 45 is shown instead of the minimal 90.
        assertEquals("TRACK", text(track, R.id.text_additional_label));
        assertTrue(text(track, R.id.text_date).startsWith("01/05/2024"));
        assertEquals("45 min", text(track, R.id.text_duration));
        // Lengths under a kilometre stay in metres; a missing ascent shows a dash.
        assertEquals("850 m", text(track, R.id.text_length));
        assertEquals("-", text(track, R.id.text_ascent));

        // openTasks true and absent give the two task texts; the inspection day is shown long-form
        // and the last-modified date stays hidden.
        View facility = show("{'type':'facility','title':'Bridge','openTasks':true,'dayOfInspection':'2024-05-01','locationNumber':'A-12'}");
        assertEquals("Open tasks", text(facility, R.id.text_open_tasks_number));
        assertEquals("1 May 2024", text(facility, R.id.text_last_inspection_date));
        assertEquals("A-12", text(facility, R.id.text_location_number));
        assertTrue(!shown(facility, R.id.text_last_modified_date));
        assertEquals("No open tasks", text(show("{'type':'facility','title':'Bridge'}"), R.id.text_open_tasks_number));

        View image = show("{'type':'image','meta':{'timestamp':{'createdAt':'2024-05-01','lastModifiedAt':'2024-06-02'}}}");
        // An image snippet without a title falls back to Image, and its creation date is shown in
        // short form.
        assertEquals("Image", text(image, R.id.text_title));
        assertEquals("01/05/2024", text(image, R.id.text_created_at));
    }

    @Test
    public void pagesShowTheirTeaserAndRegionsItsRestrictionsOnGrey() throws Exception {
        // Custom pages, guides, landing pages and webcams all show the teaser text, and a page
        // without one hides it.
        assertEquals("Read me", text(show("{'type':'customPage','title':'Page','teaserText':'Read me'}"), R.id.text_teaser));
        assertTrue(!shown(show("{'type':'customPage','title':'Page'}"), R.id.text_teaser));
        assertEquals("How to", text(show("{'type':'guide','title':'Guide','teaserText':'How to'}"), R.id.text_teaser));
        assertEquals("Welcome", text(show("{'type':'landingPage','title':'Start','teaserText':'Welcome'}"), R.id.text_teaser));
        assertEquals("Live", text(show("{'type':'webcam','title':'Cam','teaserText':'Live'}"), R.id.text_teaser));

        // Protected-area restrictions replace the teaser: their texts are joined with a comma and
        // a space on a light grey background, and without restrictions the teaser text returns.
        View region = show("{'type':'region','title':'Park','teaserText':'Nice',"
                + "'protectedAreaInfo':{'restrictions':[{'text':'No dogs'},{'text':'No fires'}]}}");
        TextView teaser = region.findViewById(R.id.text_teaser);
        assertEquals("No dogs, No fires", teaser.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.oa_light_gray), ((ColorDrawable) teaser.getBackground()).getColor());
        assertEquals("Nice", text(show("{'type':'region','title':'Park','teaserText':'Nice'}"), R.id.text_teaser));
    }

    @Test
    public void listItemRendersReadableText() throws Exception {
        View item = show("{'type':'tour','title':'Summit tour','labels':['PREMIUM'],'metrics':{'duration':{'minimal':225},'length':12345,"
                + "'elevation':{'ascent':1250,'descent':800}}}");
        // 720 px is 360dp at xhdpi's factor of two; the height is left unspecified so the item
        // takes its natural height.
        item.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
        // The bitmap is not cleared first, so the white pixel at (1, 1) has to come from the
        // item's own background.
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        // Written under target so the rendering can be looked at; compress must succeed.
        File png = new File("target/snippet-item.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // Counts the pixels across the whole item whose red channel is below 64; more than 500
        // means dark text was drawn.
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                dark += Color.red(bitmap.getPixel(x, y)) < 64 ? 1 : 0;
            }
        }
        assertTrue("dark title text on the white item", dark > 500 && bitmap.getPixel(1, 1) == Color.WHITE);
    }
}
