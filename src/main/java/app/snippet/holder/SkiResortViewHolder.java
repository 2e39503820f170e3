/*
 * Binds a ski resort snippet into three items: an open-state area, a snowfall value and an
 * open-lifts ratio. The open state chooses between a percentage gauge with its text and a status
 * label that share one place. visibleItems grows by three on every bind, whichever branches are
 * taken.
 */
package app.snippet.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.LiftsInfo;
import com.zendelix.sdk.objects.ooi.SnowInfo;
import com.zendelix.sdk.objects.ooi.snippet.SkiResortSnippet;
import com.zendelix.showcase.framework.views.PercentageView;

import units.UnitType;

public class SkiResortViewHolder extends BaseSnippetHolder {

    public final PercentageView percentageView;
    public final TextView percentageTextView;
    public final TextView closedLabelView;
    public final TextView snowfallView;
    public final TextView liftsView;

    public SkiResortViewHolder(ConstraintLayout root) {
        super(root);

        percentageView = root.findViewById(R.id.percentage_view);
        percentageTextView = root.findViewById(R.id.text_percentage);
        closedLabelView = root.findViewById(R.id.label_closed);
        snowfallView = root.findViewById(R.id.text_snowfall);
        liftsView = root.findViewById(R.id.text_lifts);
    }

    @Override
    public void handle(SkiResortSnippet skiResort) {
        super.handle(skiResort);

        // getOpenState must not return null, because switching on a null enum throws a
        // NullPointerException. The unused side is made INVISIBLE rather than GONE, so it keeps
        // its layout space across states.
        switch (skiResort.getOpenState()) {
            case OPENED:
            case PARTLY_OPENED:
                closedLabelView.setVisibility(View.INVISIBLE);
                percentageView.setVisibility(View.VISIBLE);
                percentageTextView.setVisibility(View.VISIBLE);

                // The same open percent feeds both the gauge and the snippet_open_percent text.
                percentageView.setPercentage(skiResort.getOpenPercent());
                percentageTextView.setText(formatter(com.zendelix.navigation.R.string.snippet_open_percent).arg(percentFormatter.of(skiResort.getOpenPercent()).format()).format());
                break;
            case CLOSED:
                closedLabelView.setVisibility(View.VISIBLE);
                percentageView.setVisibility(View.INVISIBLE);
                percentageTextView.setVisibility(View.INVISIBLE);

                closedLabelView.setText(com.zendelix.navigation.R.string.openTime_closed);
                // CLOSED shows white text on the closed background color, while UNKNOWN shows the
                // not-available text in the platform's light primary text color on light gray.
                // Each branch sets its colors because the same label serves both states.
                closedLabelView.setTextColor(ContextCompat.getColor(closedLabelView.getContext(), com.zendelix.navigation.R.color.oa_white));
                closedLabelView.setBackgroundColor(ContextCompat.getColor(closedLabelView.getContext(), R.color.background_color_closed));
                break;
            case UNKNOWN:
                closedLabelView.setVisibility(View.VISIBLE);
                percentageView.setVisibility(View.INVISIBLE);
                percentageTextView.setVisibility(View.INVISIBLE);

                closedLabelView.setText(com.zendelix.navigation.R.string.abbreviation_not_available);
                closedLabelView.setTextColor(ContextCompat.getColor(closedLabelView.getContext(), android.R.color.primary_text_light));
                closedLabelView.setBackgroundColor(ContextCompat.getColor(closedLabelView.getContext(), com.zendelix.navigation.R.color.oa_light_gray));
                break;
        }

        // Snowfall
        SnowInfo snowInfo = skiResort.getSnowInfo();
        // A snowfall of zero, or no snow info at all, shows a formatted zero snow depth instead of
        // hiding the view.
        if (snowInfo != null && snowInfo.getSnowfallTotalTop() > 0) {
            snowfallView.setText(altitudeFormatter.format(snowInfo.getSnowfallTotalTop()));
        } else {
            snowfallView.setText(lengthFormatter.of(0d).unit(UnitType.DEPTH_OF_SNOW).format());
        }

        LiftsInfo liftsInfo = skiResort.getLiftsInfo();
        if (liftsInfo != null && liftsInfo.getTotal() > 0) {
            // Shows open and total lifts through the rate string, so 12 open of 20 total gives
            // first 12 and second 20. No lifts info, or a total of 0, shows not available.
            liftsView.setText(formatter(com.zendelix.navigation.R.string.rate_first_second)
                    .first(formatNumber(liftsInfo.getOpen()))
                    .second(formatNumber(liftsInfo.getTotal()))
                    .format());
        } else {
            liftsView.setText(com.zendelix.navigation.R.string.abbreviation_not_available);
        }
        // Added unconditionally, because the status, snowfall and lift items are filled on every
        // path.
        visibleItems += 3;
    }
}
