/*
 * Fills an image card with an optional creation date and makes sure the title is not left blank.
 * The date comes from the meta timestamp data and counts toward visibleItems only when present.
 */
package app.snippet.holder;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.ImageSnippet;

public class ImageSnippetHolder extends BaseSnippetHolder<ImageSnippet> {

    public final TextView createdAtView;

    public ImageSnippetHolder(ConstraintLayout root) {
        super(root);
        createdAtView = root.findViewById(R.id.text_created_at);
    }

    @Override
    public void handle(ImageSnippet imageSnippet) {
        super.handle(imageSnippet);

        // A missing meta and a missing timestamp both lead to a hidden date row.
        String createdAt =
                imageSnippet.getMeta() != null && imageSnippet.getMeta().getTimestamp() != null
                        ? imageSnippet.getMeta().getTimestamp().getCreatedAt() : null;
        if (createdAt != null) {
            createdAtView.setVisibility(View.VISIBLE);
            // Rendered as a numeric date with the year and no time, unlike the track card, which
            // adds the time.
            createdAtView.setText(dateFormatter.parse(createdAt).format(DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE));
            visibleItems++;
        } else {
            createdAtView.setVisibility(View.GONE);
        }

        // A null or empty title is replaced by the generic image string, so that
        // the title never stays blank.
        if (titleView.getText() == null || titleView.getText().length() == 0) {
            titleView.setText(com.zendelix.navigation.R.string.image);
        }
    }
}
