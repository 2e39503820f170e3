/*
 * Fills a guide card whose only own row is an optional teaser; the snippet is never reported as
 * hidden.
 */
package app.snippet.holder;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.GuideSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

/**
 * A holder for {@link GuideSnippet}.
 */
public class GuideSnippetHolder extends BaseSnippetHolder<GuideSnippet> {

    public final TextView teaserView;

    public GuideSnippetHolder(ConstraintLayout root) {
        super(root);
        // findViewById returns null when the layout has no teaser view, which is why every use
        // below checks for null first.
        teaserView = root.findViewById(R.id.text_teaser);
    }

    @Override
    public boolean isSnippetHidden(OoiSnippet ooiSnippet) {
        return false;
    }

    @Override
    public void setMaxLines(int maxLines) {
        if (teaserView != null) {
            teaserView.setMaxLines(maxLines);
        }
    }

    @Override
    public void handle(GuideSnippet ooiSnippet) {
        super.handle(ooiSnippet);

        // Without a teaser view, the card shows only what the base bind set.
        if (teaserView != null) {
            setTextOrHide(teaserView, ooiSnippet.getTeaserText());
        }
    }
}
