/*
 * Binds an organization snippet: a region title, published-tour and active-author counts with a
 * separator between them, and a teaser. handle sets all the visibilities first. setMaxLines then
 * reads them and gives the teaser one line less when a stats line and the region line both show.
 * So handle must run before setMaxLines for the limit to match the bound data.
 */
package app.snippet.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OrganizationSnippet;

import formatting.FormattedText;

public class OrganizationViewHolder extends BaseSnippetHolder {

    public final TextView regionView;
    public final TextView toursView;
    public final TextView statsSeparatorView;
    public final TextView authorsView;
    public final TextView teaserView;

    public OrganizationViewHolder(ConstraintLayout root) {
        super(root);

        regionView = root.findViewById(R.id.text_region);
        toursView = root.findViewById(R.id.text_stats_tours);
        statsSeparatorView = root.findViewById(R.id.text_stats_separator);
        authorsView = root.findViewById(R.id.text_stats_authors);
        teaserView = root.findViewById(R.id.text_teaser);
    }

    @Override
    public void setMaxLines(int maxLines) {
        int teaserMaxLines = maxLines;
        // Example: with maxLines 3, a visible region and at least one visible count, the teaser
        // gets 2 lines. With the region hidden it keeps all 3, even if both counts show.
        if ((toursView.getVisibility() == View.VISIBLE || authorsView.getVisibility() == View.VISIBLE) && regionView.getVisibility() == View.VISIBLE) {
            teaserMaxLines--;
        }

        teaserView.setMaxLines(teaserMaxLines);
    }

    @Override
    public void handle(OrganizationSnippet organization) {
        super.handle(organization);

        // The region row needs both a primary region and a non-null title; if either is missing,
        // the row is hidden.
        if (organization.getPrimaryRegion() != null && organization.getPrimaryRegion().getTitle() != null) {
            regionView.setVisibility(View.VISIBLE);
            regionView.setText(organization.getPrimaryRegion().getTitle());
        } else {
            regionView.setVisibility(View.GONE);
        }

        // Missing stats count as zero for both tours and authors, which hides both count views and
        // so also the separator.
        int tourCount = organization.getStats() != null ? organization.getStats().getPublishedToursCount() : 0;
        int authorsCount = organization.getStats() != null ? organization.getStats().getActiveAuthorsCount() : 0;

        // Tours
        if (tourCount > 0) {
            toursView.setVisibility(View.VISIBLE);
            toursView.setText(FormattedText.plural(context, com.zendelix.navigation.R.plurals.tour_quantity, tourCount).format());
        } else {
            toursView.setVisibility(View.GONE);
        }

        // Authors
        if (authorsCount > 0) {
            authorsView.setVisibility(View.VISIBLE);
            authorsView.setText(FormattedText.plural(context, com.zendelix.navigation.R.plurals.author_quantity, authorsCount).format());
        } else {
            authorsView.setVisibility(View.GONE);
        }

        // Separator between tours and authors
        if (toursView.getVisibility() == View.VISIBLE && authorsView.getVisibility() == View.VISIBLE) {
            statsSeparatorView.setVisibility(View.VISIBLE);
        } else {
            statsSeparatorView.setVisibility(View.GONE);
        }

        setTextOrHide(teaserView, organization.getTeaserText());
    }

    @Override
    public boolean isSnippetHidden(OoiSnippet ooiSnippet) {
        return false;
    }
}
