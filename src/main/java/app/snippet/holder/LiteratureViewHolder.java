/*
 * Binds a literature snippet. The base handle runs first, then come a premium badge, the category
 * and region line, an ISBN line and the price. The ISBN block is the only code here that
 * increments visibleItems directly; the other parts are handed to base-class helpers together with
 * the views found in the constructor.
 */
package app.snippet.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.snippet.LiteratureSnippet;

public class LiteratureViewHolder extends BaseSnippetHolder {

    public final TextView categoryView;
    public final TextView separatorView;
    public final TextView regionView;
    public final TextView isbnView;
    public final TextView priceView;

    public LiteratureViewHolder(ConstraintLayout root) {
        super(root);

        categoryView = root.findViewById(R.id.text_category);
        separatorView = root.findViewById(R.id.text_separator);
        regionView = root.findViewById(R.id.text_region);
        isbnView = root.findViewById(R.id.text_ISBN);
        priceView = root.findViewById(R.id.text_price);
    }

    @Override
    public void handle(LiteratureSnippet literature) {
        super.handle(literature);

        if (literature.hasLabel(Label.PREMIUM)) {
            // The badge text is the premium string, drawn with the premium gold and the black
            // colors from the resources.
            showBadge(context, context.getString(com.zendelix.navigation.R.string.premium), ContextCompat.getColor(context, R.color.oa_premium_gold), ContextCompat.getColor(context, com.zendelix.navigation.R.color.oa_black));
        }

        bindCategoryRegion(categoryView,separatorView, regionView, literature);

        // ISBN
        if (literature.getIsbn() != null) {
            isbnView.setVisibility(View.VISIBLE);
            // The ISBN is the single argument of the snippet_isbn format string, which is
            // formatted before the text is set.
            isbnView.setText(formatter(com.zendelix.navigation.R.string.snippet_isbn).arg(literature.getIsbn()).format());
            // Only a shown ISBN adds to visibleItems; a null ISBN hides the view and leaves
            // the count unchanged.
            visibleItems++;
        } else {
            isbnView.setVisibility(View.GONE);
        }

        // Price info
        bindPrice(priceView, literature.getPriceInfo());
    }
}
