/*
 * Fills a gastronomy card. After the base bind, category and region go through bindCategoryRegion
 * and the teaser goes through setTextOrHide. The open state then goes to a PropertyView via
 * setOpenState, together with the today-opened string. setMaxLines limits only the teaser, so the
 * other rows keep their own line settings.
 */
package app.snippet.holder;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.OpenState;
import com.zendelix.sdk.objects.ooi.snippet.GastronomySnippet;
import com.zendelix.showcase.content.verbose.views.PropertyView;

public class GastronomySnippetHolder extends BaseSnippetHolder<GastronomySnippet> {

    public final TextView categoryView;
    public final TextView separatorView;
    public final TextView regionView;
    public final TextView teaserView;
    /**
     * Receives the open state from setOpenState rather than being filled directly in this class.
     */
    public final PropertyView closedLabelView;

    public GastronomySnippetHolder(ConstraintLayout root) {
        super(root);
        categoryView = root.findViewById(R.id.text_category);
        separatorView = root.findViewById(R.id.text_separator);
        regionView = root.findViewById(R.id.text_region);
        teaserView = root.findViewById(R.id.text_teaser);
        closedLabelView = root.findViewById(R.id.text_closed_label);
    }

    @Override
    public void setMaxLines(int maxLines) {
        teaserView.setMaxLines(maxLines);
    }

    @Override
    public void handle(GastronomySnippet gastronomySnippet) {
        super.handle(gastronomySnippet);

        bindCategoryRegion(categoryView, separatorView, regionView, gastronomySnippet);

        // This holder itself never touches visibleItems; any counting for these rows is left to
        // the inherited helpers it calls.
        setTextOrHide(teaserView, gastronomySnippet.getTeaserText());

        OpenState openState = gastronomySnippet.getOpenState();
        // Gastronomy calls setOpenState with the today-opened text; the hut holder calls it without
        // a text.
        setOpenState(closedLabelView, openState, com.zendelix.navigation.R.string.openTime_todayOpened);
    }
}
