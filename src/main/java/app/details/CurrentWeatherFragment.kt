/*
 * Lists the forecast days that the weather view model supplies for the detail screen's object, and
 * opens a day's page from its row. The rows are rebuilt on every value the observed forecast
 * delivers.
 */
package app.details

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.weather.ActionFragment
import app.weather.WeatherDayFragment
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.api.server.StandInServer
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.weather.WeatherForecast
import dimensions.dpToPx
import formatting.OoiFormatter
import viewmodel.WeatherViewModel

/**
 * The weather module of the detail screen: a row per day the server forecasts for the screen's object; a row opens
 * that day's page.
 */
class CurrentWeatherFragment : OoiDetailFragment() {

    companion object {

        /** True when the server holds a forecast for the object. */
        @JvmStatic
        fun hasWeather(detailed: OoiDetailed): Boolean = StandInServer.current()?.getForecast(detailed.id) != null

        @JvmStatic
        fun newInstance(): CurrentWeatherFragment = CurrentWeatherFragment().apply {
            // The title is passed as a resource id, which the base class prefers over a title
            // string.
            arguments = Bundle().apply { putInt(ARG_MODULE_TITLE_ID, R.string.weather) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a hosting ActionFragment, or before its object has loaded, nothing is observed
        // and only the title shows.
        val host = parentFragment as? ActionFragment ?: return
        val detailed = host.getObject() ?: return
        // The view model is scoped to this fragment, so it is kept across configuration changes of
        // this module.
        ViewModelProvider(this).get(WeatherViewModel::class.java).forecastFor(detailed.id)
            .observe(lifecycleOwner()) { showDays(host, detailed, it) }
    }

    private fun showDays(host: ActionFragment, detailed: OoiDetailed, forecast: WeatherForecast?) {
        // The first row is the module's title.
        contentView().removeViews(1, contentView().childCount - 1)
        val dateFormatter = OoiFormatter.create(requireContext()).dateFormatter()
        forecast?.days?.forEachIndexed { index, day ->
            val row = TextView(requireContext()).apply {
                // Labels go by position, not by the date value: index 0 reads today, 1 tomorrow,
                // and index 2 onward shows the parsed date with its weekday.
                text = when (index) {
                    0 -> getString(R.string.today)
                    1 -> getString(R.string.tomorrow)
                    else -> dateFormatter.parse(day.date).format(DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE)
                }
                textSize = 16f
                // 12 dp above and below, converted to pixels for the screen's density.
                setPadding(0, dpToPx(context, 12f), 0, dpToPx(context, 12f))
                // The click hands the object's id, title and type plus the row's index to the day
                // page, which is shown inside the host.
                setOnClickListener { host.showFragment(WeatherDayFragment.create(detailed.id, detailed.title, detailed.type, index)) }
            }
            addRow(row, MATCH_PARENT, WRAP_CONTENT)
        }
    }
}
