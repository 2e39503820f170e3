/*
 * Binds a region snippet. It fills the category and region line, then a teaser that shows either
 * the protected-area restrictions on a light gray background or the normal teaser text with no
 * background. isSnippetHidden never reports a region card as hidden.
 */
package app.snippet.holder;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.Restriction;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.RegionSnippet;
import com.zendelix.sdk.utils.UriBuilder;

public class RegionViewHolder extends BaseSnippetHolder {

    public final TextView categoryView;
    public final TextView separatorView;
    public final TextView regionView;
    public final TextView teaserView;

    public RegionViewHolder(ConstraintLayout root) {
        super(root);

        categoryView = root.findViewById(R.id.text_category);
        separatorView = root.findViewById(R.id.text_separator);
        regionView = root.findViewById(R.id.text_region);
        teaserView = root.findViewById(R.id.text_teaser);
    }

    @Override
    public void setMaxLines(int maxLines) {
        teaserView.setMaxLines(maxLines);
    }

    @Override
    public void handle(RegionSnippet region) {
        super.handle(region);

        bindCategoryRegion(categoryView,separatorView, regionView, region);

        if (region.getProtectedAreaInfo() != null && !region.getProtectedAreaInfo().getRestrictions().isEmpty()) {
            // The restriction texts are joined with a comma and a space. For two restrictions with
            // texts A and B, the teaser reads "A, B" and the normal teaser text is not shown.
            String protectedAreaText = UriBuilder.joinTokens(", ", region.getProtectedAreaInfo().getRestrictions(), Restriction::getText);
            setTextOrHide(teaserView, protectedAreaText);
            teaserView.setBackgroundColor(teaserView.getContext().getColor(com.zendelix.navigation.R.color.oa_light_gray));
        } else {
            setTextOrHide(teaserView, region.getTeaserText());
            // Clearing the background matters when the same holder is bound again; without it, an
            // earlier region's gray protected-area background would stay behind plain teaser text.
            teaserView.setBackground(null);
        }
    }

    @Override
    public boolean isSnippetHidden(OoiSnippet ooiSnippet) {
        return false;
    }
}
