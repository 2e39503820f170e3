/*
 * Binds a custom page snippet into its card. The base bind runs first, then the teaser text goes
 * to the teaser view through the inherited setTextOrHide, and setMaxLines limits only the teaser.
 */
package app.snippet.holder;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.CustomPageSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

/**
 * A holder for {@link CustomPageSnippet}.
 */
public class CustomPageSnippetHolder extends BaseSnippetHolder<CustomPageSnippet> {

    public final TextView teaserView;

    public CustomPageSnippetHolder(ConstraintLayout root) {
        super(root);
        teaserView = root.findViewById(R.id.text_teaser);
    }

    /**
     * Always reports the snippet as shown, whatever the snippet holds.
     */
    @Override
    public boolean isSnippetHidden(OoiSnippet ooiSnippet) {
        return false;
    }

    @Override
    public void setMaxLines(int maxLines) {
        teaserView.setMaxLines(maxLines);
    }

    @Override
    public void handle(CustomPageSnippet ooiSnippet) {
        super.handle(ooiSnippet);

        setTextOrHide(teaserView, ooiSnippet.getTeaserText());
    }
}
