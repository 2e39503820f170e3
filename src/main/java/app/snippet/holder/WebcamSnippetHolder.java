/*
 * Fills a webcam card. After the base bind, category and region go through bindCategoryRegion and
 * the teaser goes through setTextOrHide. setMaxLines limits only the teaser, and nothing here
 * changes visibleItems.
 */
package app.snippet.holder;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.WebcamSnippet;

public class WebcamSnippetHolder extends BaseSnippetHolder<WebcamSnippet> {

    public final TextView categoryView;
    public final TextView separatorView;
    public final TextView regionView;
    public final TextView teaserView;

    public WebcamSnippetHolder(ConstraintLayout root) {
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
    public void handle(WebcamSnippet webcamSnippet) {
        super.handle(webcamSnippet);

        // The same category, separator and region trio as the gastronomy and hut cards, bound by
        // one shared helper.
        bindCategoryRegion(categoryView, separatorView, regionView, webcamSnippet);

        setTextOrHide(teaserView, webcamSnippet.getTeaserText());
    }
}
