/*
 * Robolectric tests that show `WeatherDayFragment` for one day of a forecast read from the JSON in
 * SERVER and check what the page displays. Before each test, `start` sets the default zone to UTC,
 * resets `ViewModelFactory`, writes SERVER through `StandInFile` and builds a fresh activity, in
 * that order. `show` commits a fragment into the activity's content view and idles the main looper
 * so posted loading finishes before any assertion. The tests cover the date heading, the top
 * periods, the period rows, right-to-left drawable sides, warnings, graph values, the error,
 * reload and refresh paths, argument checks, the current-weather module and a rendered bitmap.
 */
package app.weather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.showcase.content.verbose.views.weather.WeatherGraph;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TimeZone;

import app.details.CurrentWeatherFragment;
import testing.ViewModelFactory;
import testing.StandInFile;

/** A day of an object's forecast as the weather pages show it (metric units, UK English, UTC). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB-w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherDayFragmentTest
{
    /**
     * Each of the three days repeats this sunrise and sunset block.
     */
    private static final String ASTRONOMY = "'astronomy':{'sunrise':'2024-05-17T05:30:00Z','sunset':'2024-05-17T20:45:00Z'}";
    /**
     * Day 0 has four periods: the first untitled, then "Morning", then an empty title, then
     * "Noon". Its EXTREME wind and HIGH thunderstorm probability are what
     * `warningsAndTourStartPoint` expects to raise both danger views.
     */
    private static final String DAY_0 = "{'date':'2024-05-17','forecast':{" + ASTRONOMY + ",'main':{'probabilityOfThunderstorm':'HIGH','hoursOfSun':7.5},"
            + "'wind':{'strength':'EXTREME'},'icon':{'code':'rain'}},'periods':["
            + period(null, 0, "'temperature':{'high':2.9},'wind':{'speed':18,'direction':'NORTH','strength':'EXTREME'},'precipitation':{'rain':2.5,'probability':60},'icon':{'code':'cloudy'}") + ","
            + period("Morning", 6, "'temperature':{'high':-0.5,'chill':-4},'wind':{'speed':10},'precipitation':{'snow':3,'probability':40,'snowLine':1800},'main':{'hoursOfSun':5.5},'icon':{'code':'snow'}") + ","
            + period("", 12, "'temperature':{'high':-2},'precipitation':{'probability':10}") + ","
            + period("Noon", 18, "'temperature':{'high':5}") + "]}";
    /**
     * Day 1 has two periods with no hours of sun, and day 2 has three periods with 1, 2 and 3
     * hours of sun. The graph test relies on these values where one day borders the next.
     */
    private static final String DAYS = DAY_0 + ","
            + "{'date':'2024-05-18','forecast':{" + ASTRONOMY + "},'periods':[" + period("A", 0, "'temperature':{'high':7}") + "," + period("B", 6, "'temperature':{'high':8}") + "]},"
            + "{'date':'2024-05-19','forecast':{" + ASTRONOMY + "},'periods':[" + period("C", 0, "'temperature':{'high':9},'main':{'hoursOfSun':1}") + ","
            + period("D", 6, "'temperature':{'high':10},'main':{'hoursOfSun':2}") + "," + period("E", 12, "'temperature':{'high':11},'main':{'hoursOfSun':3}") + "]}";
    /**
     * `t1` matches the tour object and carries a point altitude of 1200. `t2` has forecast days
     * but no point and no matching object, which is why the test expects no start-point line for
     * it.
     */
    private static final String SERVER = "{'objects':[{'type':'tour','id':'t1','title':'Summit'},{'type':'poi','id':'p1','title':'Hut'}],"
            + "'forecasts':{'t1':{'iconBaseUrl':'https://icons.example/','point':{'altitude':1200},'days':[" + DAYS + "]},'t2':{'iconBaseUrl':'https://icons.example/','days':[" + DAYS + "]}}}";

    /**
     * This is read before `start` changes the zone, so it keeps the zone the JVM began with.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private AppCompatActivity activity;

    /**
     * Builds one period's JSON and omits the title key when `title` is null. The date is always
     * 2024-05-17 and the end hour is `hour` + 5, so `period("Noon", 18, ...)` spans T18:00:00Z to
     * T23:00:00Z. An hour above 18 would produce an hour above 23.
     */
    private static String period(String title, int hour, String forecast)
    {
        return "{" + (title != null ? "'title':'" + title + "'," : "") + String.format("'begin':'2024-05-17T%02d:00:00Z','end':'2024-05-17T%02d:00:00Z'", hour, hour + 5)
                + ",'forecast':{" + forecast + "}}";
    }

    @Before
    public void start() throws Exception
    {
        // The rows' 00:00 and 05:00 labels come from the UTC begin and end times, so they only
        // match while the default zone is UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ViewModelFactory.reset();
        // The forecast must be written before the activity and fragment start loading.
        StandInFile.write(app, SERVER);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void restoreZone()
    {
        // Puts back the zone saved in `zone` so later tests in the same JVM are unaffected.
        TimeZone.setDefault(zone);
    }

    private View show(Fragment fragment)
    {
        // `commitNow` attaches the fragment synchronously. The idle that follows runs the work its
        // loading posts to the main looper, so `requireView` returns a view that is already filled
        // in.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.requireView();
    }

    private View day(String ooiId, OoiType type, int day)
    {
        // Passes null as the second factory argument. `day` is the index into the object's `days`
        // list.
        return show(WeatherDayFragment.Companion.create(ooiId, null, type, day));
    }

    private static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view, int id)
    {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View row(View page, int index)
    {
        return ((ViewGroup) page.findViewById(R.id.weather_module_day_container)).getChildAt(index);
    }

    /** The row's wind, or precipitation, drawables at the left and the right. */
    private static Drawable[] sides(View row, int id)
    {
        // `getCompoundDrawables` returns left, top, right and bottom, so indices 0 and 2 are the
        // two horizontal sides.
        Drawable[] drawables = ((TextView) row.findViewById(id)).getCompoundDrawables();
        return new Drawable[] {drawables[0], drawables[2]};
    }

    @Test
    public void dayShowsDateTopPeriodsAndRows()
    {
        // Day indices 1 and 2 are expected as "Tomorrow" and then a full en-GB date, and index 0
        // as "Today".
        assertEquals("Tomorrow", text(day("t1", OoiType.TOUR, 1), R.id.weather_current_date));
        assertEquals("Sunday 19 May 2024", text(day("t1", OoiType.TOUR, 2), R.id.weather_current_date));
        View page = day("t1", OoiType.TOUR, 0);
        assertEquals("Today", text(page, R.id.weather_current_date));

        assertEquals("Morning", text(page, R.id.weather_period_top_first_title));
        // -0.5 is expected as "0 °C", and 2.9 later as "2 °C", so the shown value drops the
        // fraction rather than rounding it.
        assertEquals("0 °C", text(page, R.id.weather_period_top_first_temperature));
        assertEquals("Snow", page.findViewById(R.id.weather_period_top_first_icon).getContentDescription());
        assertEquals("-4 °C", text(page, R.id.weather_period_top_first_temperature_chill));
        assertEquals("1,800 m", text(page, R.id.weather_period_top_first_snow_line));
        assertEquals("Noon", text(page, R.id.weather_period_top_second_title));
        // "Noon" has no chill value, and its chill field is expected to show its high of 5 °C.
        assertEquals("5 °C", text(page, R.id.weather_period_top_second_temperature_chill));
        assertFalse(shown(page, R.id.weather_period_top_second_snow_line));
        assertFalse(shown(page, R.id.weather_period_top_third_chill));
        assertFalse(shown(page, R.id.weather_period_top_third_snow_line));

        // One row per period, including the untitled one and the one with an empty title.
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.weather_module_day_container)).getChildCount());
        View rain = row(page, 0);
        assertEquals("00:00", text(rain, R.id.weather_module_period_start));
        assertEquals("05:00", text(rain, R.id.weather_module_period_end));
        assertEquals("2 °C", text(rain, R.id.weather_module_period_temperature));
        assertEquals("18 km/h", text(rain, R.id.weather_module_period_wind));
        // The first period's EXTREME wind is expected to give a vector drawable on the left and a
        // gradient on the right.
        assertTrue(sides(rain, R.id.weather_module_period_wind)[0] instanceof VectorDrawable);
        assertTrue(sides(rain, R.id.weather_module_period_wind)[1] instanceof GradientDrawable);
        assertEquals("60% / 2.5 mm", text(rain, R.id.weather_module_period_precipitation));
        // Rain alone is expected to leave both precipitation sides empty.
        assertArrayEquals(new Drawable[2], sides(rain, R.id.weather_module_period_precipitation));
        View snow = row(page, 1);
        assertEquals("0 °C", text(snow, R.id.weather_module_period_temperature));
        // The second period has no wind strength, and its right wind side is expected to be empty.
        assertNull(sides(snow, R.id.weather_module_period_wind)[1]);
        assertEquals("5.5 h", text(snow, R.id.weather_module_period_sun_hours));
        assertEquals("40% / 3 cm", text(snow, R.id.weather_module_period_precipitation));
        assertTrue(sides(snow, R.id.weather_module_period_precipitation)[0] instanceof GradientDrawable);
        // The third period has only a probability and is expected to show "0 cm" and a gradient,
        // like the snow row.
        assertEquals("10% / 0 cm", text(row(page, 2), R.id.weather_module_period_precipitation));
        assertTrue(sides(row(page, 2), R.id.weather_module_period_precipitation)[0] instanceof GradientDrawable);

        // Under right-to-left layout the expected drawables swap sides, for both wind and
        // precipitation.
        RuntimeEnvironment.setQualifiers("+ldrtl");
        View mirrored = row(day("t1", OoiType.TOUR, 0), 0);
        assertTrue(sides(mirrored, R.id.weather_module_period_wind)[0] instanceof GradientDrawable);
        assertTrue(sides(mirrored, R.id.weather_module_period_wind)[1] instanceof VectorDrawable);
        assertTrue(sides(row(day("t1", OoiType.TOUR, 0), 1), R.id.weather_module_period_precipitation)[1] instanceof GradientDrawable);
    }

    @Test
    public void warningsAndTourStartPoint()
    {
        View page = day("t1", OoiType.TOUR, 0);
        // Both danger views are expected on day 0 from its thunderstorm and wind values.
        assertTrue(shown(page, R.id.weather_module_danger_thunderstorm));
        assertTrue(shown(page, R.id.weather_module_danger_storm));
        // The 1200 from `t1`'s point is expected to be formatted with a grouping separator as
        // "1,200 m".
        assertEquals("Start point of the tour: 1,200 m", text(page, R.id.weather_module_tour_start_point));
        // Day 1 has no danger values, and its whole danger wrapper is expected to be hidden.
        assertFalse(shown(day("t1", OoiType.TOUR, 1), R.id.weather_module_danger_wrapper));
        // The start-point line is expected only for a tour whose forecast has a point. A POI, or
        // `t2` without a point, hides it.
        assertFalse(shown(day("t1", OoiType.POI, 0), R.id.weather_module_tour_start_point));
        assertFalse(shown(day("t2", OoiType.TOUR, 0), R.id.weather_module_tour_start_point));
    }

    private static List<Double> graph(View page, int id)
    {
        return ((WeatherGraph) page.findViewById(id)).getValues();
    }

    @Test
    public void graphsTakeTheNeighbouringPeriods()
    {
        View first = day("t1", OoiType.TOUR, 0);
        // Day 0's graph is expected to add the first period of day 1 (7.0) after its own four
        // values. Periods with no precipitation probability are expected to count as 0.0.
        assertEquals(List.of(2.9, -0.5, -2.0, 5.0, 7.0), graph(first, R.id.temperature_weather_graph));
        assertEquals(List.of(60.0, 40.0, 10.0, 0.0, 0.0), graph(first, R.id.precipitation_weather_graph));
        View last = day("t1", OoiType.TOUR, 2);
        // The last day's temperature graph is expected to start with day 1's last period (8.0).
        // Its sunshine graph is expected to start at 1.0, because day 1's periods have no hours of
        // sun.
        assertEquals(List.of(8.0, 9.0, 10.0, 11.0), graph(last, R.id.temperature_weather_graph));
        assertEquals(List.of(1.0, 2.0, 3.0), graph(last, R.id.sunshine_weather_graph));
        // Day 1 is expected to show no graphs.
        assertFalse(shown(day("t1", OoiType.TOUR, 1), R.id.weather_graphs));
    }

    @Test
    public void errorStateRefreshReloadAndArguments() throws Exception
    {
        // An empty `forecasts` map has no entry for `t1`, so the page is expected to show the
        // error state instead of the refresh layout.
        StandInFile.write(app, "{'forecasts':{}}");
        View page = day("t1", OoiType.TOUR, 0);
        assertTrue(shown(page, R.id.loading_state_error));
        assertFalse(shown(page, R.id.swipe_refresh_layout));

        StandInFile.write(app, SERVER);
        // The reload button is expected to reread the rewritten data and replace the error with
        // the rows.
        page.findViewById(R.id.loading_state_reload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(page, R.id.loading_state_error));
        assertEquals("2 °C", text(row(page, 0), R.id.weather_module_period_temperature));

        // Changes only day 0's first high from 2.9 to 12.9, so a refreshed row shows "12 °C".
        StandInFile.write(app, SERVER.replace("'high':2.9", "'high':12.9"));
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_refresh_layout);
        // The listener is read by reflection from the field `mListener` and called directly, with
        // no swipe gesture simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12 °C", text(row(page, 0), R.id.weather_module_period_temperature));
        // Still four rows after the refresh, so the rows are expected to be replaced, not
        // appended. The spinner is expected to stop.
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.weather_module_day_container)).getChildCount());
        assertFalse(swipe.isRefreshing());

        // A fragment without arguments and one with day -1 are both expected to throw
        // `IllegalArgumentException` when shown. Each attempt gets a new activity because `show`
        // uses the `activity` field.
        for (Fragment broken : new Fragment[] {new WeatherDayFragment(), WeatherDayFragment.Companion.create("t1", null, OoiType.TOUR, -1)}) {
            try {
                activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
                show(broken);
                fail();
            }
            catch (IllegalArgumentException expected) {
                // Only part of the message is checked.
                assertTrue(expected.getMessage().contains("needs an ooi and day"));
            }
        }
    }

    @Test
    public void currentWeatherModuleListsTheDaysAndOpensEach()
    {
        ActionFragment detail = ActionFragment.createDetail("t1", OoiType.TOUR);
        show(detail);
        // `t1` has a forecast entry and `p1` has none.
        assertTrue(CurrentWeatherFragment.hasWeather(detail.getObject()));
        assertFalse(CurrentWeatherFragment.hasWeather(StandInServer.get(app).find("p1")));

        detail.showFragment(CurrentWeatherFragment.newInstance());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = detail.requireView().findViewById(R.id.module_content);
        assertEquals("Weather", ((TextView) rows.getChildAt(0)).getText().toString());
        // The first child is the "Weather" heading and the other three are the days. Child 2 is
        // "Tomorrow" and child 3 is the full date.
        assertEquals(4, rows.getChildCount());
        assertEquals("Tomorrow", ((TextView) rows.getChildAt(2)).getText().toString());
        assertEquals("Sunday 19 May 2024", ((TextView) rows.getChildAt(3)).getText().toString());

        // Clicking the last day row is expected to place a `WeatherDayFragment` for that day in
        // the detail's action module container.
        rows.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment opened = detail.getChildFragmentManager().findFragmentById(R.id.action_module_container);
        assertTrue(opened instanceof WeatherDayFragment);
        assertEquals("Sunday 19 May 2024", text(opened.requireView(), R.id.weather_current_date));
    }

    @Test
    public void dayPageRendersReadably() throws Exception
    {
        // Renders the parent of the date view. A width of 720 px equals the 360 dp qualifier at
        // xhdpi, and the height is left unspecified so the content takes its full height.
        View content = (View) day("t1", OoiType.TOUR, 0).findViewById(R.id.weather_current_date).getParent();
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        // The `target` directory must already exist, or opening the stream throws
        // `FileNotFoundException`. `compress` must report success.
        try (FileOutputStream out = new FileOutputStream(new File("target/weather-day.png"))) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // Counts pixels whose red channel is below 100. The test requires more than 2000 of them
        // and a pure white pixel at (1, 1).
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                dark += Color.red(bitmap.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue("dark text on the white page", dark > 2000 && bitmap.getPixel(1, 1) == Color.WHITE);
    }
}
