/*
 * Binds a landing-page snippet into a card. After the base handle fills the shared fields, the
 * teaser text goes into its own view, and setMaxLines limits only that teaser.
 */
package app.snippet.holder;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.LandingPageSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

public class LandingPageViewHolder extends BaseSnippetHolder {

    public final TextView teaserView;

    public LandingPageViewHolder(ConstraintLayout root) {
        super(root);

        teaserView = root.findViewById(R.id.text_teaser);
    }

    @Override
    public void setMaxLines(int maxLines) {
        teaserView.setMaxLines(maxLines);
    }

    @Override
    public void handle(LandingPageSnippet landingPage) {
        super.handle(landingPage);

        setTextOrHide(teaserView, landingPage.getTeaserText());
    }

    @Override
    public boolean isSnippetHidden(OoiSnippet ooiSnippet) {
        // Returns false for any snippet passed, so this check never reports a landing-page card as
        // hidden.
        return false;
    }
}
