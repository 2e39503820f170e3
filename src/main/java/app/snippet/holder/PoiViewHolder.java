/*
 * Binds a point-of-interest snippet. After the base handle, it fills the category and region line,
 * the teaser and the open-state label, and setMaxLines limits only the teaser.
 */
package app.snippet.holder;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.OpenState;
import com.zendelix.sdk.objects.ooi.snippet.PoiSnippet;
import com.zendelix.showcase.content.verbose.views.PropertyView;

public class PoiViewHolder extends BaseSnippetHolder {

    public final TextView categoryView;
    public final TextView separatorView;
    public final TextView regionView;
    public final TextView teaserView;
    public final PropertyView closedLabel;

    public PoiViewHolder(ConstraintLayout root) {
        super(root);

        categoryView = root.findViewById(R.id.text_category);
        separatorView = root.findViewById(R.id.text_separator);
        regionView = root.findViewById(R.id.text_region);
        teaserView = root.findViewById(R.id.text_teaser);
        closedLabel = root.findViewById(R.id.text_closed_label);
    }

    @Override
    public void setMaxLines(int maxLines) {
        teaserView.setMaxLines(maxLines);
    }

    @Override
    public void handle(PoiSnippet poi) {
        super.handle(poi);

        bindCategoryRegion(categoryView,separatorView, regionView, poi);
        setTextOrHide(teaserView, poi.getTeaserText());

        OpenState openState = poi.getOpenState();
        // The state goes on exactly as getOpenState returned it, along with the today-opened
        // string resource id.
        setOpenState(closedLabel, openState, com.zendelix.navigation.R.string.openTime_todayOpened);
    }
}
