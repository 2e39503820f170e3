/*
 * Fills a hut card. Category and region go through the shared helper, followed by a bed-count row
 * and an altitude row. Each of these two rows is shown and counted in visibleItems only when it
 * has data, so handle adds 0, 1 or 2. The open state comes last, through setOpenState with no
 * extra text.
 */
package app.snippet.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.OpenState;
import com.zendelix.sdk.objects.ooi.snippet.HutSnippet;
import com.zendelix.showcase.content.verbose.views.PropertyView;

public class HutSnippetHolder extends BaseSnippetHolder<HutSnippet> {

    public final TextView categoryView;
    public final TextView separatorView;
    public final TextView regionView;
    public final TextView bedCountView;
    public final TextView altitudeView;
    public final PropertyView closedLabelView;

    public HutSnippetHolder(ConstraintLayout root) {
        super(root);
        categoryView = root.findViewById(R.id.text_category);
        separatorView = root.findViewById(R.id.text_separator);
        regionView = root.findViewById(R.id.text_region);
        bedCountView = root.findViewById(R.id.text_bed_count);
        altitudeView = root.findViewById(R.id.text_altitude);
        closedLabelView = root.findViewById(R.id.text_closed_label);
    }

    @Override
    public void handle(HutSnippet hutSnippet) {
        super.handle(hutSnippet);

        bindCategoryRegion(categoryView, separatorView, regionView, hutSnippet);

        // A count of zero or less hides the row; for 12 beds, the formatted number 12 is put into
        // the bed-count string.
        if (hutSnippet.getBedCount() > 0) {
            bedCountView.setVisibility(View.VISIBLE);
            bedCountView.setText(formatter(com.zendelix.navigation.R.string.snippet_bed_count).withText(formatNumber(hutSnippet.getBedCount())).format());
            visibleItems++;
        } else {
            bedCountView.setVisibility(View.GONE);
        }

        // Altitude is optional on the point; when present, it is formatted by the inherited
        // altitudeFormatter and passed to the height string as a value.
        if (hutSnippet.getPoint().hasAltitude()) {
            altitudeView.setVisibility(View.VISIBLE);
            altitudeView.setText(formatter(com.zendelix.navigation.R.string.snippet_height).withValue(altitudeFormatter.formatAltitude(hutSnippet.getPoint().getAltitude())).format());
            visibleItems++;
        } else {
            altitudeView.setVisibility(View.GONE);
        }

        OpenState openState = hutSnippet.getOpenState();
        // Open state goes through setOpenState; it does not change visibleItems here.
        setOpenState(closedLabelView, openState);
    }
}
