/*
 * Gathers an object's facts as pairs of a title resource and a formatting function, so
 * canShowDetails can test for any fact without a view, while onViewCreated formats each one with a
 * context and a single OoiFormatter and adds it as a plain row. Facts come in a fixed order:
 * difficulty, distance, duration, ascent, descent, then properties.
 */
package app.details

import android.content.Context
import android.os.Bundle
import android.view.View
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.DifficultyLabel
import com.zendelix.sdk.objects.ooi.verbose.Gastronomy
import com.zendelix.sdk.objects.ooi.verbose.Hut
import com.zendelix.sdk.objects.ooi.verbose.Lodging
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Poi
import com.zendelix.sdk.objects.ooi.verbose.Story
import com.zendelix.sdk.objects.ooi.verbose.Tour
import com.zendelix.sdk.objects.ooi.verbose.Webcam
import formatting.OoiFormatter

/** The facts of an object: a tour's difficulty, length, duration, ascent and descent, and the properties listed. */
class OoiDetailsFragment : OoiDetailFragment() {

    companion object {

        @JvmStatic
        fun canShowDetails(detailed: OoiDetailed): Boolean = facts(detailed).isNotEmpty()

        @JvmStatic
        fun createInstance(): OoiDetailsFragment = OoiDetailsFragment().apply { arguments = moduleTitle(R.string.module_details) }

        /** Each fact the object gives (zero measures are none): its title and how its value is written. */
        private fun facts(detailed: OoiDetailed): List<Pair<Int, (Context, OoiFormatter) -> String>> {
            val facts = mutableListOf<Pair<Int, (Context, OoiFormatter) -> String>>()
            if (detailed is Tour) {
                // A difficulty outside the three named labels maps to 0 and adds no fact.
                val difficulty = when (detailed.difficulty) {
                    DifficultyLabel.EASY -> R.string.difficulty_easy
                    DifficultyLabel.MODERATE -> R.string.difficulty_moderate
                    DifficultyLabel.DIFFICULT -> R.string.difficulty_difficult
                    else -> 0
                }
                if (difficulty != 0) facts += R.string.detail_difficulty to { context, _ -> context.getString(difficulty) }
                detailed.metrics?.let { metrics ->
                    if (metrics.length > 0) {
                        facts += R.string.tacho_total_distance to { _, f -> f.lengthFormatter().formatDistance(metrics.length.toDouble()) }
                    }
                    // Duration uses its minimal value and is dropped when that value is missing or
                    // not above zero.
                    metrics.duration?.takeIf { it.minimal > 0 }?.let { duration ->
                        facts += R.string.duration to { _, f -> f.durationFormatter().of(duration.minimal).formatVerbose(false) }
                    }
                    metrics.elevation?.let { elevation ->
                        if (elevation.ascent > 0) facts += R.string.ascent to { _, f -> f.altitudeFormatter().formatElevation(elevation.ascent) }
                        if (elevation.descent > 0) facts += R.string.descent to { _, f -> f.altitudeFormatter().formatElevation(elevation.descent) }
                    }
                }
            }
            // Properties are read from these types alone; other types and a missing list give
            // none, and blank entries are dropped.
            val properties = when (detailed) {
                is Tour -> detailed.properties
                is Poi -> detailed.properties
                is Hut -> detailed.properties
                is Lodging -> detailed.properties
                is Gastronomy -> detailed.properties
                is Webcam -> detailed.properties
                is Story -> detailed.properties
                else -> null
            }.orEmpty().filterNot { it.isNullOrBlank() }
            // All remaining properties form one fact, one per line.
            if (properties.isNotEmpty()) facts += R.string.detail_properties to { _, _ -> properties.joinToString("\n") }
            return facts
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val detailed = detailedObject() ?: return
        // One formatter is created per view and shared by all facts.
        val formatter = OoiFormatter.create(requireContext())
        for ((title, value) in facts(detailed)) {
            // Each value is formatted only now, with the current context.
            requireContext().addInfoRow(contentView(), title, value(requireContext(), formatter), false)
        }
    }
}
