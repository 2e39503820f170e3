/*
 * Binds an offer snippet. The base handle runs first, then the category and region line, an
 * offer-end line and the price. The offer-end line is shown, and counted in visibleItems, only
 * when the snippet has an end value.
 */
package app.snippet.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.OfferSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

public class OfferViewHolder extends BaseSnippetHolder {

    public final TextView categoryView;
    public final TextView separatorView;
    public final TextView regionView;
    public final TextView offerEndView;
    public final TextView priceView;

    public OfferViewHolder(ConstraintLayout root) {
        super(root);

        categoryView = root.findViewById(R.id.text_category);
        separatorView = root.findViewById(R.id.text_separator);
        regionView = root.findViewById(R.id.text_region);
        offerEndView = root.findViewById(R.id.text_offer_end);
        priceView = root.findViewById(R.id.text_price);
    }

    @Override
    public void handle(OfferSnippet offer) {
        super.handle(offer);

        bindCategoryRegion(categoryView, separatorView, regionView, offer);

        // Offer end
        if (offer.getOfferEnd() != null) {
            offerEndView.setVisibility(View.VISIBLE);
            // The end value is parsed by the shared dateFormatter and formatted, and the result
            // becomes the argument of the booking-until string.
            offerEndView.setText(formatter(com.zendelix.navigation.R.string.snippet_booking_until)
                    .arg(dateFormatter.parse(offer.getOfferEnd()).format())
                    .format());
            visibleItems++;
        } else {
            offerEndView.setVisibility(View.GONE);
        }

        // Price info
        bindPrice(priceView, offer.getPriceInfo());
    }

    @Override
    public boolean isSnippetHidden(OoiSnippet ooiSnippet) {
        // Offer cards are never reported hidden, whatever snippet is passed.
        return false;
    }
}
