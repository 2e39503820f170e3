/*
 * Binds a lodging snippet. After the base handle, it fills the category and region line, a star
 * rating line, the price and an open-state label, in that order. Only the star line adds to
 * visibleItems here, and only when the snippet has a star category.
 */
package app.snippet.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.OpenState;
import com.zendelix.sdk.objects.ooi.StarCategory;
import com.zendelix.sdk.objects.ooi.snippet.LodgingSnippet;
import com.zendelix.showcase.content.verbose.views.PropertyView;

import java.util.Locale;

import formatting.LocaleFormats;

public class LodgingViewHolder extends BaseSnippetHolder {

    public final TextView categoryView;
    public final TextView separatorView;
    public final TextView regionView;
    public final TextView starCategoryView;
    public final TextView priceView;
    public final PropertyView closedLabel;

    public LodgingViewHolder(ConstraintLayout root) {
        super(root);

        categoryView = root.findViewById(R.id.text_category);
        separatorView = root.findViewById(R.id.text_separator);
        regionView = root.findViewById(R.id.text_region);
        starCategoryView = root.findViewById(R.id.text_star_category);
        priceView = root.findViewById(R.id.text_price);
        closedLabel = root.findViewById(R.id.text_closed_label);
    }

    @Override
    public void handle(LodgingSnippet lodging) {
        super.handle(lodging);

        bindCategoryRegion(categoryView, separatorView, regionView, lodging);

        // Star category
        StarCategory starCategory = lodging.getStarCategory();
        if (starCategory != null) {
            starCategoryView.setVisibility(View.VISIBLE);
            // The star count is formatted for the device's default locale through
            // LocaleFormats.numberRange(0, 1). It then becomes the single argument of the
            // snippet_star_lodging string.
            starCategoryView.setText(formatter(com.zendelix.navigation.R.string.snippet_star_lodging)
                    .arg(LocaleFormats.numberRange(0, 1).format(Locale.getDefault(), starCategory.stars()))
                    .format());
            visibleItems++;
        } else {
            // GONE rather than INVISIBLE, so a lodging without stars leaves no empty gap in the
            // layout.
            starCategoryView.setVisibility(View.GONE);
        }

        // Price info
        bindPrice(priceView, lodging.getPriceInfo());

        OpenState openState = lodging.getOpenState();
        // The state goes on exactly as getOpenState returned it, along with the today-opened
        // string resource id.
        setOpenState(closedLabel, openState, com.zendelix.navigation.R.string.openTime_todayOpened);
    }
}
