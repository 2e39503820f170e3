/*
 * Fills a track card with four metric rows like the tour card, a fixed TRACK label and a creation
 * date with time. Unlike tours, duration prefers the moving time and falls back to the minimal
 * one. handle always adds 3 to visibleItems. setMaxLines can hide the label and date rows when
 * large fonts leave too few lines, and shows them again once there is room.
 */
package app.snippet.holder;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.Duration;
import com.zendelix.sdk.objects.ooi.Elevation;
import com.zendelix.sdk.objects.ooi.Metrics;
import com.zendelix.sdk.objects.ooi.snippet.TrackSnippet;
import com.zendelix.showcase.content.verbose.views.PropertyView;

import compat.ColorResolver;

public class TrackSnippetHolder extends BaseSnippetHolder<TrackSnippet> {

    public final TextView durationView;
    public final TextView lengthView;
    public final TextView ascentView;
    public final TextView descentView;
    /**
     * additionalLabelView and dateView are the two rows setMaxLines may hide; handle writes both
     * again on every bind.
     */
    public final PropertyView additionalLabelView;
    public final TextView dateView;

    public TrackSnippetHolder(ConstraintLayout root) {
        super(root);
        durationView = root.findViewById(R.id.text_duration);
        lengthView = root.findViewById(R.id.text_length);
        ascentView = root.findViewById(R.id.text_ascent);
        descentView = root.findViewById(R.id.text_descent);
        additionalLabelView = root.findViewById(R.id.text_additional_label);
        dateView = root.findViewById(R.id.text_date);
    }

    @Override
    public void setMaxLines(int maxLines) {
        // With a font scale above 1.0 and fewer than 3 lines allowed, for example scale 1.3 and 2
        // lines, both the label and the date are hidden. Otherwise they are shown again, but only
        // when both are currently not visible, so a state where just one is hidden is left as it
        // is.
        if (context.getResources().getConfiguration().fontScale > 1.0F && maxLines < 3) {
            additionalLabelView.setVisibility(View.GONE);
            dateView.setVisibility(View.GONE);
        } else if (dateView.getVisibility() != View.VISIBLE && additionalLabelView.getVisibility() != View.VISIBLE) {
            dateView.setVisibility(View.VISIBLE);
            additionalLabelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handle(TrackSnippet trackSnippet) {
        super.handle(trackSnippet);

        final Metrics metrics = trackSnippet.getMetrics();
        if (metrics != null) {
            Duration duration = metrics.getDuration();
            if (duration != null) {
                double durationMinutes;
                // getMoving returns a reference that may be null; a track without a moving time
                // uses getMinimal instead, while one with 90 moving minutes shows 90 whatever its
                // minimal value.
                if (duration.getMoving() != null) {
                    durationMinutes = duration.getMoving();
                } else {
                    durationMinutes = duration.getMinimal();
                }
                // The same minute value feeds both the short text and the verbose accessibility
                // description.
                durationView.setText(durationFormatter.of(durationMinutes).formatShort());
                durationView.setContentDescription(context.getString(com.zendelix.navigation.R.string.duration) + " " + durationFormatter.of(durationMinutes).formatVerbose(false));
            } else {
                durationView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
                durationView.setContentDescription(context.getString(com.zendelix.navigation.R.string.duration) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
            }
            int length = metrics.getLength();
            // Length is an int and is always formatted; its description reuses the text set on the
            // view.
            lengthView.setText(lengthFormatter.formatDistance(length));
            lengthView.setContentDescription(context.getString(com.zendelix.navigation.R.string.tacho_total_distance) + " " + lengthView.getText());

            Elevation elevation = metrics.getElevation();
            // Ascent and descent come from one Elevation object and are replaced together with
            // placeholders when it is missing.
            if (elevation != null) {
                ascentView.setText(altitudeFormatter.formatElevation(elevation.getAscent()));
                ascentView.setContentDescription(context.getString(com.zendelix.navigation.R.string.ascent) + " " + ascentView.getText());
                descentView.setText(altitudeFormatter.formatElevation(elevation.getDescent()));
                descentView.setContentDescription(context.getString(com.zendelix.navigation.R.string.descent) + " " + descentView.getText());
            } else {
                ascentView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
                ascentView.setContentDescription(context.getString(com.zendelix.navigation.R.string.ascent) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
                descentView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
                descentView.setContentDescription(context.getString(com.zendelix.navigation.R.string.descent) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
            }
        } else {
            // With no metrics, every row gets the hyphen and an unknown description, so nothing
            // from an earlier bind remains.
            durationView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
            durationView.setContentDescription(context.getString(com.zendelix.navigation.R.string.duration) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
            lengthView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
            lengthView.setContentDescription(context.getString(com.zendelix.navigation.R.string.tacho_total_distance) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
            ascentView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
            ascentView.setContentDescription(context.getString(com.zendelix.navigation.R.string.ascent) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
            descentView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
            descentView.setContentDescription(context.getString(com.zendelix.navigation.R.string.descent) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
        }

        // The TRACK label is written on every bind, gray with white text, whatever the snippet
        // holds.
        additionalLabelView.showLabel(context.getString(com.zendelix.navigation.R.string.track).toUpperCase(), ColorResolver.getColor(context, R.color.oa_gray_57), ColorResolver.getColor(context, com.zendelix.navigation.R.color.oa_white), true);

        // The creation time is parsed by the inherited dateFormatter and shown as a numeric date
        // with year and time.
        dateView.setText(dateFormatter.parse(trackSnippet.getMeta().getTimestamp().getCreatedAt()).format(DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_TIME));

        // Adds 3 on every bind, whether or not metrics exist.
        visibleItems += 3;
    }
}
