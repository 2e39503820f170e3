package app.snippet.holder;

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

        // A missing meta or a missing timestamp hides the date view.
        String createdAt =
                imageSnippet.getMeta() != null && imageSnippet.getMeta().getTimestamp() != null
                        ? imageSnippet.getMeta().getTimestamp().getCreatedAt() : null;
        if (createdAt != null) {
            createdAtView.setVisibility(View.VISIBLE);
            createdAtView.setText(dateFormatter.parse(createdAt).format(131092));
            visibleItems++;
        } else {
            createdAtView.setVisibility(View.GONE);
        }

        // A null or empty navigationView text is replaced by the generic image string, so that
        // view never stays blank.
        if (navigationView.getText() == null || navigationView.getText().length() == 0) {
            navigationView.setText(com.zendelix.navigation.R.string.image);
        }
    }
}
