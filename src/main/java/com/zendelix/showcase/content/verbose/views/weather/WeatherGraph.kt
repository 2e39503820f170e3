package com.zendelix.showcase.content.verbose.views.weather

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zendelix.sdk.objects.weather.Day
import com.zendelix.sdk.objects.weather.Period

/** A plain chart of one value per period of a day: a bar each, up from zero (down for a negative value). */
abstract class WeatherGraph(context: Context, attrs: AttributeSet?, color: Int, private val valueOf: (Period) -> Double) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    /** The values drawn, one per period of the day last set. */
    var values: List<Double> = emptyList()
        private set

    fun setData(day: Day) {
        values = day.periods.map(valueOf)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val top = maxOf(values.maxOrNull() ?: 0.0, 0.0)
        val bottom = minOf(values.minOrNull() ?: 0.0, 0.0)
        if (top == bottom) return
        val scale = height / (top - bottom)
        val zero = (top * scale).toFloat()
        val slot = width.toFloat() / values.size
        values.forEachIndexed { i, value ->
            val y = ((top - value) * scale).toFloat()
            canvas.drawRect(i * slot + slot / 4, minOf(y, zero), (i + 1) * slot - slot / 4, maxOf(y, zero), paint)
        }
    }
}

/** The periods' high temperatures. */
class TemperatureWeatherGraph(context: Context, attrs: AttributeSet?) :
    WeatherGraph(context, attrs, Color.rgb(0xE0, 0x6C, 0x2E), { it.forecast.temperature.high })

/** The periods' precipitation probabilities. */
class PrecipitationWeatherGraph(context: Context, attrs: AttributeSet?) :
    WeatherGraph(context, attrs, Color.rgb(0x1E, 0x63, 0xC4), { it.forecast.precipitation.probability.toDouble() })

/** The periods' hours of sun. */
class SunshineWeatherGraph(context: Context, attrs: AttributeSet?) :
    WeatherGraph(context, attrs, Color.rgb(0xF2, 0xB7, 0x05), { it.forecast.main.hoursOfSun })
