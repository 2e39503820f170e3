/*
 * Shows one day of a weather forecast for the ooi named in the fragment arguments. onCreate reads
 * the ooi id, type and day index, checks that the id and day are present, and builds the
 * formatters. onCreateView looks up and keeps the child views. onActivityCreated starts observing
 * the view model's forecast. Each emitted forecast goes through onForecastResult, which sets the
 * loading state and, when the forecast is non-null, calls bindForecast to fill the page: date,
 * danger notices, up to three top period slots, the graphs and one inflated row per period.
 * Swipe-to-refresh and the reload button both go back to the view model.
 */
package app.weather

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.actions.WeatherIconHelper
import units.UnitSystem
import dimensions.dpToPx
import util.styledText
import com.zendelix.navigation.R
import com.zendelix.aniidrumetiei.R as AppR
import com.zendelix.sdk.objects.ooi.Exposition
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.sdk.objects.weather.Importance
import com.zendelix.sdk.objects.weather.Period
import com.zendelix.sdk.objects.weather.WeatherForecast
import com.zendelix.sdk.utils.CollectionUtils
import com.zendelix.showcase.content.verbose.views.weather.PrecipitationWeatherGraph
import com.zendelix.showcase.content.verbose.views.weather.SunshineWeatherGraph
import com.zendelix.showcase.content.verbose.views.weather.TemperatureWeatherGraph
import com.zendelix.showcase.framework.BaseFragment
import com.zendelix.showcase.framework.views.LoadingStateView
import binding.LayoutBinding
import java.util.TimeZone
import compat.ColorResolver
import viewmodel.WeatherViewModel
import formatting.FormattedText
import formatting.LocaleFormats
import formatting.AltitudeFormatter
import formatting.DateFormatter
import formatting.OoiFormatter
import formatting.PercentFormatter
import formatting.SpeedFormatter
import formatting.TemperatureFormatter
import formatting.TimeFormatter

/**
 * Must be built through create so that the arguments hold an ooi id and a day index; without them
 * onCreate fails its require check.
 */
class WeatherDayFragment : BaseFragment() {

    /**
     * View references are null until onCreateView fills them, so every use goes through safe calls
     * and does nothing while the view is missing.
     */
    private var temperatureGraph: TemperatureWeatherGraph? = null
    private var precipitationGraph: PrecipitationWeatherGraph? = null
    private var sunshineGraph: SunshineWeatherGraph? = null
    private var temperatureDivider: AppCompatTextView? = null
    private var temperatureUnderZero: AppCompatTextView? = null
    private var temperatureUnderZeroIcon: AppCompatImageView? = null
    private var graphsContainer: LinearLayout? = null
    private var snowfallHint: LinearLayout? = null
    private var rainfallHint: LinearLayout? = null
    private var snowfallUnit: TextView? = null
    private var rainfallUnit: TextView? = null
    private var precipitationHint: AppCompatTextView? = null
    /**
     * Read from resources in onCreate; decides which side of the wind and precipitation texts
     * their drawables go on.
     */
    private var rightToLeft: Boolean = false

    /**
     * Set in onCreate before any view exists; all formatters come from one OoiFormatter built for
     * this fragment's context.
     */
    private lateinit var viewModel: WeatherViewModel
    private lateinit var temperatureFormatter: TemperatureFormatter
    private lateinit var speedFormatter: SpeedFormatter
    private lateinit var altitudeFormatter: AltitudeFormatter
    private lateinit var dateFormatter: DateFormatter
    private lateinit var timeFormatter: TimeFormatter
    private lateinit var percentFormatter: PercentFormatter

    /**
     * Required; if it is still null after the arguments are read, the require check throws.
     */
    private var ooiId: String? = null

    private var rootView: View? = null
    private var dateView: TextView? = null
    private var dayContainer: LinearLayout? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var loadingStateView: LoadingStateView? = null

    /**
     * Stays OTHER when the argument is missing; only TOUR enables the start-point altitude line.
     */
    private var ooiType = OoiType.OTHER

    /**
     * Index into WeatherForecast.days; -1 marks a missing argument. The values 0 and 1 also select
     * the today and tomorrow labels.
     */
    private var day = -1

    /**
     * Replaced from resources in onCreate and passed to WeatherIconHelper for every icon load.
     */
    private var units = UnitSystem.METRIC

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rightToLeft = resources.getBoolean(R.bool.is_right_to_left)

        arguments?.let {
            ooiId = it.getString(ARG_OOI_ID)
            // The safe cast keeps the current OTHER value when the entry is absent or not an
            // OoiType.
            ooiType = (it.getSerializable(ARG_OOI_TYPE) as? OoiType) ?: ooiType
            // A missing day entry yields -1, which the require check below rejects.
            day = it.getInt(ARG_DAY, -1)
        }

        // Throws IllegalArgumentException when create was bypassed; a day of -1 passed explicitly
        // is treated the same as a missing one.
        require(ooiId != null && day != -1) { "WeatherDayModuleFragment needs an ooi and day to be initialized correctly" }

        // ViewModelProvider(this) scopes the view model to this fragment, so each day page gets
        // its own WeatherViewModel.
        viewModel = ViewModelProvider(this).get(WeatherViewModel::class.java)
        units = UnitSystem.fromResources(resources)

        // The formatters are created once per fragment instance and reused by every bind.
        val ooiFormatter = OoiFormatter.create(requireContext())
        temperatureFormatter = ooiFormatter.temperatureFormatter()
        speedFormatter = ooiFormatter.speedFormatter()
        altitudeFormatter = ooiFormatter.altitudeFormatter()
        dateFormatter = ooiFormatter.dateFormatter()
        timeFormatter = ooiFormatter.timeFormatter()
        percentFormatter = ooiFormatter.percentFormatter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = LayoutBinding.inflate(AppR.layout.fragment_weather_day_page, inflater, container)
        rootView = binding.root

        // Each view is looked up once here and kept in a field, so bindForecast can use these
        // fields without searching the tree again.
        rootView?.let {
            dateView = it.findViewById(AppR.id.weather_current_date)
            dayContainer = it.findViewById(AppR.id.weather_module_day_container)
            swipeRefreshLayout = it.findViewById(AppR.id.swipe_refresh_layout)
            loadingStateView = it.findViewById(AppR.id.loading_state)
            temperatureGraph = it.findViewById(AppR.id.temperature_weather_graph)
            temperatureDivider = it.findViewById(AppR.id.temperature_divider)
            temperatureUnderZero = it.findViewById(AppR.id.temperature_underneath_zero)
            temperatureUnderZeroIcon = it.findViewById(AppR.id.icon_temperature_underneath_zero)
            graphsContainer = it.findViewById(AppR.id.weather_graphs)
            precipitationGraph = it.findViewById(AppR.id.precipitation_weather_graph)
            snowfallHint = it.findViewById(AppR.id.weather_precipitation_snowfall_hint)
            rainfallHint = it.findViewById(AppR.id.weather_precipitation_rainfall_hint)
            snowfallUnit = it.findViewById(AppR.id.weather_precipitation_snowfall_unit)
            rainfallUnit = it.findViewById(AppR.id.weather_precipitation_rainfall_unit)
            precipitationHint = it.findViewById(AppR.id.weather_precipitation_hint)
            sunshineGraph = it.findViewById(AppR.id.sunshine_weather_graph)
        }

        swipeRefreshLayout?.let {
            // A pull of 180 dp, converted to pixels for this display, is needed before a refresh
            // starts.
            it.setDistanceToTriggerSync(dpToPx(requireContext(), 180f))
            it.setOnRefreshListener { onRefreshRequested() }
        }

        loadingStateView?.let {
            // The reload button calls onReloadRequested, which shows BUSY and asks the view model
            // to retry.
            it.setOnReloadClickListener(View.OnClickListener(this::onReloadRequested))
        }

        return binding.root
    }

    /**
     * Observation starts only after onCreateView has run, so the view fields bindForecast reads
     * are already set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ooiId?.let { id ->
            setLoadingState(LoadingStateView.State.BUSY)
            // Every emitted value, null included, goes to onForecastResult.
            viewModel.forecastFor(id).observe(lifecycleOwner(), Observer(this::onForecastResult))
        }
    }

    /**
     * Fills the page from one forecast. It indexes days[day] directly, so the forecast must hold
     * at least day + 1 days. The row list is cleared and rebuilt on each call, and the graphs are
     * filled only when the day has at least three periods.
     */
    private fun bindForecast(weatherForecast: WeatherForecast) {
        val weatherDay = weatherForecast.days[day]

        // With zero, one or two periods, the whole graph block is hidden and no graph gets data.
        if (weatherDay.periods.size < 3) {
            graphsContainer?.visibility = View.GONE
        } else {
            // This mutable list receives the neighbour periods; the row loop further down iterates
            // weatherDay.periods, not this list.
            val periods: MutableList<Period> = CollectionUtils.safeCopy(weatherDay.periods)

            // Extend the graphs with the adjacent periods of the neighbouring days
            if (day >= 1) {
                // Day 0 has no previous day. From day 1 on, the previous day's last period is put
                // in front. Example: day 2 has 4 periods and days 1 and 3 both have periods, so
                // the graphs get 6 points.
                weatherForecast.days[day - 1].periods
                    .lastOrNull()
                    ?.let { periods.add(0, it) }
            }
            // The last day has no following day; for any other day, the next day's first period is
            // appended. A neighbour day with no periods adds nothing.
            if (day < weatherForecast.days.size - 1) {
                weatherForecast.days[day + 1].periods
                    .firstOrNull()
                    ?.let { periods.add(it) }
            }
            // The rebuilt day with the widened period list feeds the temperature and precipitation
            // graphs; the sunshine graph gets the day as it came.
            val weatherDayNew = weatherDay.newBuilder().periods(periods).build()

            temperatureGraph?.setData(weatherDayNew)
            precipitationGraph?.setData(weatherDayNew)
            sunshineGraph?.setData(weatherDay)

            precipitationHint?.text = styledText(getString(R.string.weather_precipitation_probability))
            // Whenever graphs are shown, the below-zero label, its icon and the divider are
            // hidden.
            temperatureUnderZero?.visibility = View.GONE
            temperatureUnderZeroIcon?.visibility = View.GONE
            temperatureDivider?.visibility = View.GONE
        }
        // Units are written to both precipitation hints even when the graphs are hidden; whether
        // the hints stay visible is decided after the period loop.
        snowfallUnit?.text = altitudeFormatter.snowfallUnit()
        rainfallUnit?.text = altitudeFormatter.rainfallUnit()

        // The device's default zone id is used for sunrise, sunset and every period's start and
        // end time.
        val timeZone = TimeZone.getDefault().id

        // Days 0 and 1 get the fixed today and tomorrow strings; any other index is parsed from
        // weatherDay.date and shown with weekday, day, abbreviated month and year.
        dateView?.text = when (day) {
            0 -> this.resources.getString(R.string.today)
            1 -> this.resources.getString(R.string.tomorrow)
            else -> dateFormatter.parse(weatherDay.date).format(DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
        }

        // The top period section is made visible here and hidden again after the loop if no period
        // had a title.
        rootView?.findViewById<ConstraintLayout?>(AppR.id.weather_period_top)?.visibility = View.VISIBLE

        // Both danger notices share one wrapper but have separate text views, so a thunderstorm
        // and a storm warning can show together.
        if (weatherDay.forecast.main.probabilityOfThunderstorm == Importance.HIGH) {
            rootView?.findViewById<LinearLayout?>(AppR.id.weather_module_danger_wrapper)?.visibility = View.VISIBLE
            rootView?.findViewById<TextView?>(AppR.id.weather_module_danger_thunderstorm)?.visibility = View.VISIBLE
        }

        if (weatherDay.forecast.wind.strength == Importance.EXTREME) {
            rootView?.findViewById<LinearLayout?>(AppR.id.weather_module_danger_wrapper)?.visibility = View.VISIBLE
            rootView?.findViewById<TextView?>(AppR.id.weather_module_danger_storm)?.visibility = View.VISIBLE
        }

        // The start-point altitude is shown only for tours whose altitude is a real number; NaN or
        // any other ooi type hides the line.
        if (!weatherForecast.point.altitude.isNaN() && ooiType == OoiType.TOUR) {
            val altitude = altitudeFormatter.formatAltitude(weatherForecast.point.altitude)
            rootView?.findViewById<TextView?>(AppR.id.weather_module_tour_start_point)?.text = FormattedText.from(requireContext(), R.string.weather_tourStartpoint).first(altitude).format()
        } else {
            rootView?.findViewById<TextView?>(AppR.id.weather_module_tour_start_point)?.visibility = View.GONE
        }

        // The day's summary text is the string resource that WeatherIconHelper maps from the day's
        // icon code.
        rootView?.findViewById<TextView?>(AppR.id.weather_current_period)?.text = resources.getString(WeatherIconHelper.descriptionRes(weatherDay.forecast.icon.code))
        rootView?.findViewById<TextView?>(AppR.id.weather_module_day_sunrise)?.text = dateFormatter.formatDateTime(weatherDay.forecast.astronomy.sunrise, timeZone).format(DateUtils.FORMAT_SHOW_TIME)
        rootView?.findViewById<TextView?>(AppR.id.weather_module_day_sunset)?.text = dateFormatter.formatDateTime(weatherDay.forecast.astronomy.sunset, timeZone).format(DateUtils.FORMAT_SHOW_TIME)
        // Hours of sun are formatted with the locale's time format, the same way as in each period
        // row.
        rootView?.findViewById<TextView?>(AppR.id.weather_module_day_sun)?.text = timeFormatter.formatHours(weatherDay.forecast.main.hoursOfSun).toText(LocaleFormats.timeFormat())

        // Clears rows from an earlier bind so that a repeated result does not add duplicate rows.
        dayContainer?.removeAllViews()

        // The two flags record whether any period has snow or rain, for the hint visibility at the
        // end. topPeriods counts the filled top slots and goes up to three.
        var snowfall = false
        var rainfall = false
        var topPeriods = 0

        // Iterates only the day's own periods, without the neighbour periods added for the graphs.
        weatherDay.periods.forEach { period ->

            if (period.forecast.precipitation.snow > 0.0) {
                snowfall = true
            }
            if (period.forecast.precipitation.rain > 0.0) {
                rainfall = true
            }
            val forecast = period.forecast
            // Each row is inflated without a parent and attached by addView at the end of its
            // iteration.
            val view = layoutInflater.inflate(AppR.layout.view_weather_period_row, null)

            // The first three periods with a non-empty title fill the top slots in order. Untitled
            // periods skip the slots but still get a row. Example: titles null, A, B, C, D fill
            // the slots with A, B, C.
            if (topPeriods < 3 && !period.title.isNullOrEmpty()) {
                when (topPeriods) {
                    0 -> {
                        bindTopPeriod(
                            period, weatherForecast.iconBaseUrl,
                            rootView?.findViewById(AppR.id.weather_period_top_first_title),
                            rootView?.findViewById(AppR.id.weather_period_top_first_icon),
                            rootView?.findViewById(AppR.id.weather_period_top_first_temperature),
                            rootView?.findViewById(AppR.id.weather_period_top_first_temperature_chill),
                            rootView?.findViewById(AppR.id.weather_period_top_first_snow_line)
                        )
                    }
                    1 -> {
                        bindTopPeriod(
                            period, weatherForecast.iconBaseUrl,
                            rootView?.findViewById(AppR.id.weather_period_top_second_title),
                            rootView?.findViewById(AppR.id.weather_period_top_second_icon),
                            rootView?.findViewById(AppR.id.weather_period_top_second_temperature),
                            rootView?.findViewById(AppR.id.weather_period_top_second_temperature_chill),
                            rootView?.findViewById(AppR.id.weather_period_top_second_snow_line)
                        )
                    }
                    2 -> {
                        bindTopPeriod(
                            period, weatherForecast.iconBaseUrl,
                            rootView?.findViewById(AppR.id.weather_period_top_third_title),
                            rootView?.findViewById(AppR.id.weather_period_top_third_icon),
                            rootView?.findViewById(AppR.id.weather_period_top_third_temperature),
                            rootView?.findViewById(AppR.id.weather_period_top_third_temperature_chill),
                            rootView?.findViewById(AppR.id.weather_period_top_third_snow_line)
                        )
                    }
                }
                topPeriods++
            }

            val start: TextView = view.findViewById(AppR.id.weather_module_period_start)
            val end: TextView = view.findViewById(AppR.id.weather_module_period_end)
            val icon: ImageView = view.findViewById(AppR.id.weather_module_period_icon)
            val temperature: TextView = view.findViewById(AppR.id.weather_module_period_temperature)
            val wind: TextView = view.findViewById(AppR.id.weather_module_period_wind)
            val sun: TextView = view.findViewById(AppR.id.weather_module_period_sun_hours)
            val rain: TextView = view.findViewById(AppR.id.weather_module_period_precipitation)

            start.text = dateFormatter.formatDateTime(period.begin, timeZone).format(DateUtils.FORMAT_SHOW_TIME)
            end.text = dateFormatter.formatDateTime(period.end, timeZone).format(DateUtils.FORMAT_SHOW_TIME)
            // Row icons load at NORMAL size from the forecast's icon base URL; the top slots use
            // LARGE.
            WeatherIconHelper.loadIcon(requireContext(), icon, weatherForecast.iconBaseUrl, forecast, WeatherIconHelper.Size.NORMAL, units)
            // toInt truncates toward zero, so a high of -0.7 is shown as 0 and 12.9 as 12.
            WeatherIconHelper.setTemperatureText(temperature, requireContext(), forecast.temperature.high.toInt(), temperatureFormatter, true)
            wind.text = speedFormatter.formatSpeed(forecast.wind.speed).toText(LocaleFormats.speedUnits())

            // Maps the eight compass points to arrow drawables; a null direction gets a blank
            // spacer drawable instead of an arrow.
            val windDirectionArrow = when (forecast.wind.direction) {
                null -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_blank_spacer_75)
                Exposition.NORTH -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_arrow_up75)
                Exposition.NORTH_EAST -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_arrow_up_right75)
                Exposition.EAST -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_arrow_right75)
                Exposition.SOUTH_EAST -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_arrow_down_right75)
                Exposition.SOUTH -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_arrow_down75)
                Exposition.SOUTH_WEST -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_arrow_down_left75)
                Exposition.WEST -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_arrow_left75)
                Exposition.NORTH_WEST -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_arrow_up_left75)
            }

            // Only EXTREME wind adds the wind icon; any other strength leaves that side without a
            // drawable.
            val strongWindArrow = when (forecast.wind.strength) {
                Importance.EXTREME -> ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_wind75)
                else -> null
            }
            // In right-to-left layouts the two drawables swap sides, so the direction arrow stays
            // on the start side of the text in both directions.
            if (rightToLeft) {
                wind.setCompoundDrawablesWithIntrinsicBounds(strongWindArrow, null, windDirectionArrow, null)
            } else {
                wind.setCompoundDrawablesWithIntrinsicBounds(windDirectionArrow, null, strongWindArrow, null)
            }

            sun.text = timeFormatter.formatHours(forecast.main.hoursOfSun).toText(LocaleFormats.timeFormat())

            // Snow is shown when it snows, or when it is dry and below freezing
            if (forecast.precipitation.snow > 0.0 || forecast.precipitation.snow == 0.0 && forecast.precipitation.rain == 0.0 && forecast.temperature.high.toInt() < 0) {
                // The low_to_high pattern combines the precipitation probability, as a percent,
                // with the snow amount.
                rain.text = FormattedText.from(requireContext(), R.string.low_to_high).first(percentFormatter.of(forecast.precipitation.probability).format()).second(altitudeFormatter.format(forecast.precipitation.snow)).format()
                // Only this branch sets a drawable on the precipitation text; rain rows get none
                // here.
                val snowIcon = ColorResolver.getDrawable(requireContext(), AppR.drawable.ic_snowflake_alt75)
                if (rightToLeft) {
                    rain.setCompoundDrawablesWithIntrinsicBounds(null, null, snowIcon, null)
                } else {
                    rain.setCompoundDrawablesWithIntrinsicBounds(snowIcon, null, null, null)
                }
            } else {
                // The rain amount uses formatRainfall, while the snow branch uses the generic
                // format.
                rain.text = FormattedText.from(requireContext(), R.string.low_to_high).first(percentFormatter.of(forecast.precipitation.probability).format()).second(altitudeFormatter.formatRainfall(forecast.precipitation.rain)).format()
            }

            dayContainer?.addView(view)
        }

        // When no period had a title, the whole top section is hidden.
        if (topPeriods == 0) {
            rootView?.findViewById<ConstraintLayout?>(AppR.id.weather_period_top)?.visibility = View.GONE
        } else {
            // Slots from index topPeriods up have their chill and snow-line views hidden. For
            // example, with topPeriods 1, the second and third slots lose both views.
            for (i in topPeriods until 4) {
                when (i) {
                    0 -> {
                        rootView?.findViewById<View?>(AppR.id.weather_period_top_first_chill)?.visibility = View.GONE
                        rootView?.findViewById<View?>(AppR.id.weather_period_top_first_snow_line)?.visibility = View.GONE
                    }
                    1 -> {
                        rootView?.findViewById<View?>(AppR.id.weather_period_top_second_chill)?.visibility = View.GONE
                        rootView?.findViewById<View?>(AppR.id.weather_period_top_second_snow_line)?.visibility = View.GONE
                    }
                    2 -> {
                        rootView?.findViewById<View?>(AppR.id.weather_period_top_third_chill)?.visibility = View.GONE
                        rootView?.findViewById<View?>(AppR.id.weather_period_top_third_snow_line)?.visibility = View.GONE
                    }
                }
            }
        }

        // With no snow, only the snowfall hint is hidden, whatever the rain. With snow but no
        // rain, the rainfall hint is hidden. With both, neither hint changes.
        if (!snowfall) {
            snowfallHint?.visibility = View.GONE
        } else if (!rainfall) {
            rainfallHint?.visibility = View.GONE
        }
    }

    /**
     * Fills one top slot. Each view argument may be null and is then skipped. The icon loads at
     * LARGE size and gets a content description from its icon code.
     */
    private fun bindTopPeriod(period: Period, baseUrl: String, titleView: TextView?, iconView: ImageView?, temperatureView: TextView?, temperatureChilledView: TextView?, snowLineView: TextView?) {
        titleView?.let { view ->
            view.text = period.title
        }
        iconView?.let { view ->
            WeatherIconHelper.loadIcon(requireContext(), view, baseUrl, period.forecast, WeatherIconHelper.Size.LARGE, units)
            view.contentDescription = requireContext().getString(WeatherIconHelper.descriptionRes(period.forecast.icon.code))
        }

        // setTemperatureText receives the nullable view directly; the high is truncated by toInt
        // as in the rows.
        WeatherIconHelper.setTemperatureText(temperatureView, requireContext(), period.forecast.temperature.high.toInt(), temperatureFormatter, true)

        // When the forecast has no chill value, the chill view shows the high temperature, so a
        // present chill view always gets a text.
        if (period.forecast.temperature.chill != null) {
            temperatureChilledView?.let { view ->
                view.text = WeatherIconHelper.formatTemperature(period.forecast.temperature.chill.toInt(), temperatureFormatter)
            }
        } else {
            temperatureChilledView?.let { view ->
                view.text = WeatherIconHelper.formatTemperature(period.forecast.temperature.high.toInt(), temperatureFormatter)
            }
        }

        // The snow line is shown only when it is positive; zero or negative hides the view. Its
        // content description is the weather_snowLine string, a space, and the formatted
        // elevation.
        if (period.forecast.precipitation.snowLine > 0) {
            snowLineView?.text = altitudeFormatter.formatElevation(period.forecast.precipitation.snowLine)
            snowLineView?.contentDescription = requireContext().getString(R.string.weather_snowLine) + " " + snowLineView?.text
        } else {
            snowLineView?.visibility = View.GONE
        }
    }

    /**
     * Keeps the swipe container visible only in the IDLE states; the BUSY and ERRONEOUS variants
     * hide it, and any other state leaves it as it is. The refresh spinner is stopped on every
     * call, which ends a swipe refresh whenever a state is set.
     */
    private fun setLoadingState(state: LoadingStateView.State) {
        loadingStateView?.setState(state)

        when (state) {
            LoadingStateView.State.IDLE, LoadingStateView.State.IDLE_MESSAGE -> {
                swipeRefreshLayout?.visibility = View.VISIBLE
            }
            LoadingStateView.State.BUSY, LoadingStateView.State.BUSY_MESSAGE -> {
                swipeRefreshLayout?.visibility = View.GONE
            }
            LoadingStateView.State.ERRONEOUS, LoadingStateView.State.ERRONEOUS_MESSAGE -> {
                swipeRefreshLayout?.visibility = View.GONE
            }
            else -> {
                //no-op
            }
        }

        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * A null forecast counts as failure and shows ERRONEOUS. A non-null one sets IDLE first,
     * making the container visible, and then binds.
     */
    private fun onForecastResult(weatherForecast: WeatherForecast?) {
        weatherForecast?.let {
            setLoadingState(LoadingStateView.State.IDLE)
            bindForecast(weatherForecast)
        } ?: run {
            setLoadingState(LoadingStateView.State.ERRONEOUS)
        }
    }

    /**
     * Shows the spinner and asks the view model to refresh; the next setLoadingState call, made
     * for a result or a reload, stops it.
     */
    private fun onRefreshRequested() {
        swipeRefreshLayout?.isRefreshing = true
        viewModel.refresh()
    }

    /**
     * The clicked view is not used. BUSY stays until a result reaches onForecastResult.
     */
    private fun onReloadRequested(@Suppress("UNUSED_PARAMETER") view: View) {
        setLoadingState(LoadingStateView.State.BUSY)
        viewModel.retry()
    }

    companion object {

        /**
         * The id and title keys are public; the type and day keys are private to this class.
         */
        const val ARG_OOI_ID = "ooi_id"
        const val ARG_TITLE = "module_title"
        private const val ARG_OOI_TYPE = "ooi_type"
        private const val ARG_DAY = "weather_day"

        /**
         * Builds the fragment with every argument onCreate requires. A null title instead stores
         * the weather string resource id under the ARG_TITLE key with _id appended.
         */
        fun create(ooiId: String, title: String?, ooiType: OoiType, day: Int): WeatherDayFragment {
            val fragment = WeatherDayFragment()
            val args = Bundle()
            title?.let {
                args.putString(ARG_TITLE, title)
            } ?: run {
                args.putInt(ARG_TITLE + "_id", R.string.weather)
            }
            args.putString(ARG_OOI_ID, ooiId)
            // OoiType is stored as a Serializable and read back with getSerializable and a safe
            // cast in onCreate.
            args.putSerializable(ARG_OOI_TYPE, ooiType)
            // Must be a valid index into the forecast's days and must not be -1, which onCreate
            // rejects.
            args.putInt(ARG_DAY, day)
            fragment.arguments = args

            return fragment
        }
    }
}
