/*
 * Fills a tour card in a fixed order: an optional PREMIUM or TOP badge, the four metric rows
 * (duration, length, ascent, descent), then a row of small labels for difficulty, plan or stage,
 * and open state. Metric rows always get text, using a hyphen placeholder and an unknown
 * accessibility description when data is missing, and always add 2 to visibleItems. The label row
 * adds one more item the first time any of its labels is shown, tracked by the inherited
 * extraRowAdded flag. A later bind with no labels instead sets the content view's top padding to
 * 20 dp.
 */
package app.snippet.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.Duration;
import com.zendelix.sdk.objects.ooi.Elevation;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.Metrics;
import com.zendelix.sdk.objects.ooi.OpenState;
import com.zendelix.sdk.objects.ooi.snippet.TourSnippet;
import com.zendelix.showcase.content.verbose.views.PropertyView;

import java.util.Locale;

import compat.ColorResolver;
import labels.DifficultyLabel;
import formatting.FormattedText;
import ui.ColorAdjuster;
import ui.ContextExtensionsKt;
import dimensions.DimensionExtensionsKt;

public class TourSnippetHolder extends BaseSnippetHolder<TourSnippet> {

    public final TextView durationView;
    public final TextView lengthView;
    public final TextView ascentView;
    public final TextView descentView;
    /**
     * difficultyView, additionalLabelView and closedLabelView together form the label row that the
     * extraRowAdded logic counts.
     */
    public final PropertyView difficultyView;
    public final PropertyView additionalLabelView;
    /**
     * Shows the open state, and it also counts toward the label row.
     */
    public final PropertyView closedLabelView;

    public TourSnippetHolder(ConstraintLayout root) {
        super(root);
        durationView = root.findViewById(R.id.text_duration);
        lengthView = root.findViewById(R.id.text_length);
        ascentView = root.findViewById(R.id.text_ascent);
        descentView = root.findViewById(R.id.text_descent);
        difficultyView = root.findViewById(R.id.text_difficulty);
        additionalLabelView = root.findViewById(R.id.text_additional_label);
        closedLabelView = root.findViewById(R.id.text_closed_label);
    }

    @Override
    public void handle(TourSnippet tourSnippet) {
        super.handle(tourSnippet);

        // Premium takes precedence over top, so at most one badge is shown. Only the premium
        // badge's text color is resolved from titleView's context.
        if (tourSnippet.hasLabel(Label.PREMIUM)) {
            showBadge(context,
                    context.getString(com.zendelix.navigation.R.string.premium),
                    ColorResolver.getColor(this.context, R.color.oa_premium_gold),
                    ColorResolver.getColor(titleView.getContext(), com.zendelix.navigation.R.color.oa_black));
        } else if (tourSnippet.hasLabel(Label.TOP)) {
            // The TOP badge is black with white text; in a dark theme, the white is passed through
            // ColorAdjuster first.
            int background = ColorResolver.getColor(context, com.zendelix.navigation.R.color.oa_black);
            int color = ColorResolver.getColor(context, com.zendelix.navigation.R.color.oa_white);
            if (ContextExtensionsKt.isDarkTheme(context)) {
                color = ColorAdjuster.adjust(color);
            }
            // Uppercased with the English locale, so the case mapping does not depend on the
            // device language.
            showBadge(context, context.getString(com.zendelix.navigation.R.string.label_top).toUpperCase(Locale.ENGLISH), background, color);
        }

        final Metrics metrics = tourSnippet.getMetrics();
        if (metrics != null) {
            Duration duration = metrics.getDuration();
            if (duration != null) {
                // Tours use the minimal duration; the same value is formatted short for display
                // and verbose for the content description read by accessibility services.
                durationView.setText(durationFormatter.of(duration.getMinimal()).formatShort());
                durationView.setContentDescription(context.getString(com.zendelix.navigation.R.string.duration) + " " + durationFormatter.of(duration.getMinimal()).formatVerbose(false));
            } else {
                durationView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
                durationView.setContentDescription(context.getString(com.zendelix.navigation.R.string.duration) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
            }
            // Length is a plain int, so it needs no null check; its description reuses the text
            // just set on the view.
            int length = metrics.getLength();
            lengthView.setText(lengthFormatter.formatDistance(length));
            lengthView.setContentDescription(context.getString(com.zendelix.navigation.R.string.tacho_total_distance) + " " + lengthView.getText());

            // Ascent and descent are shown or replaced together, since both come from one
            // Elevation object.
            Elevation elevation = metrics.getElevation();
            if (elevation != null) {
                ascentView.setText(altitudeFormatter.formatElevation(elevation.getAscent()));
                // The description is built from the view's current text, so it must follow
                // setText.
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
            // With no metrics at all, every metric row gets the hyphen placeholder and an unknown
            // description, so no row keeps text from an earlier bind.
            durationView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
            durationView.setContentDescription(context.getString(com.zendelix.navigation.R.string.duration) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
            lengthView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
            lengthView.setContentDescription(context.getString(com.zendelix.navigation.R.string.tacho_total_distance) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
            ascentView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
            ascentView.setContentDescription(context.getString(com.zendelix.navigation.R.string.ascent) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
            descentView.setText(com.zendelix.navigation.R.string.no_value_hyphen);
            descentView.setContentDescription(context.getString(com.zendelix.navigation.R.string.descent) + " " + context.getString(com.zendelix.skyline.R.string.unknown));
        }

        // Counted unconditionally, because the metric rows are filled in every case above.
        visibleItems += 2;

        // Set by any of the difficulty, additional or open-state labels below, and read at the end
        // to decide whether the label row counts.
        boolean additionalLabelShown = false;

        // bind reports whether a difficulty label was written, and its result alone decides the
        // view's visibility.
        if (DifficultyLabel.forSnippet(tourSnippet).bind(context, difficultyView, true)) {
            updateVisibility(difficultyView, View.VISIBLE);
            additionalLabelShown = true;
        } else {
            updateVisibility(difficultyView, View.GONE);
        }

        // PLAN wins over a stages tour, which wins over per-stage info, so the additional label
        // shows at most one of them.
        if (tourSnippet.hasLabel(Label.PLAN)) {
            updateVisibility(additionalLabelView, View.VISIBLE);
            additionalLabelView.showLabel(context.getString(com.zendelix.navigation.R.string.tour_plan).toUpperCase(), ColorResolver.getColor(context, R.color.oa_gray_57), ColorResolver.getColor(context, com.zendelix.navigation.R.color.oa_white), true);
            additionalLabelShown = true;
        } else if (tourSnippet.isStagesTour()) {
            updateVisibility(additionalLabelView, View.VISIBLE);
            additionalLabelView.showTextRes(com.zendelix.navigation.R.string.stagesTour, true);
            additionalLabelShown = true;
        } else {
            // Only the first stage entry is read. With stage 3, the stageApps string gets "3";
            // stage 0 or less falls back to the plain stage string.
            if (tourSnippet.getStageTourInfo() == null || tourSnippet.getStageTourInfo().isEmpty()) {
                updateVisibility(additionalLabelView, View.GONE);
            } else {
                updateVisibility(additionalLabelView, View.VISIBLE);
                int stage = tourSnippet.getStageTourInfo().get(0).getStage();
                if (stage > 0) {
                    additionalLabelView.showText(FormattedText.from(context, com.zendelix.navigation.R.string.stageApps).withText(String.valueOf(stage)).format(), true);
                } else {
                    additionalLabelView.showText(context.getString(com.zendelix.navigation.R.string.stage), true);
                }
                additionalLabelShown = true;
            }
        }

        // UNKNOWN is treated like a missing state and hides the label; the three known states each
        // get their own string and color.
        if (tourSnippet.getOpenState() != null) {
            OpenState openState = tourSnippet.getOpenState();
            if (openState != null && openState != OpenState.UNKNOWN) {
                updateVisibility(closedLabelView, View.VISIBLE);
                switch (openState) {
                    case CLOSED:
                        closedLabelView.showColoredText(com.zendelix.navigation.R.string.openedState_closed, ColorResolver.getColor(context, R.color.oa_open_state_closed), true);
                        break;
                    case OPENED:
                        closedLabelView.showColoredText(com.zendelix.navigation.R.string.openedState_opened, ColorResolver.getColor(context, R.color.oa_open_state_opened), true);
                        break;
                    case PARTLY_OPENED:
                        closedLabelView.showColoredText(com.zendelix.navigation.R.string.partly_open, ColorResolver.getColor(context, R.color.oa_open_state_partly), true);
                        break;
                }
                additionalLabelShown = true;
            } else {
                updateVisibility(closedLabelView, View.GONE);
            }
        } else {
            updateVisibility(closedLabelView, View.GONE);
        }

        // extraRowAdded keeps the extra row from being counted twice. A first bind with a plan
        // label makes this method add 2 + 1 to visibleItems, while a later bind with a label adds
        // only 2.
        if (additionalLabelShown) {
            if (!extraRowAdded) {
                visibleItems++;
            }
            extraRowAdded = true;
        } else if (extraRowAdded) {
            // Once the row has been counted, a bind with no labels does not clear the flag; it
            // only sets the content view's top padding to 20 dp.
            contentView.setPadding(contentView.getPaddingLeft(), DimensionExtensionsKt.dpToPx(context, 20.0f), contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }
}
