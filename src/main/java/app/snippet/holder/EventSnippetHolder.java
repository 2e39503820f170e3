/*
 * Fills an event card. After the base bind, category and region go through the shared helper, and
 * the count of further dates and the first date text go through setTextOrHide. A pre-registration
 * flag is then shown or removed, and the organizer line is written into a source view.
 * moreDatesLabel and firstDateText both read the same next-dates list and return null when it is
 * null or too short.
 */
package app.snippet.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.snippet.EventSnippet;

import formatting.FormattedText;

public class EventSnippetHolder extends BaseSnippetHolder<EventSnippet> {

    public final TextView categoryView;
    public final TextView separatorView;
    public final TextView regionView;
    public final TextView moreDatesCountView;
    public final TextView dateView;
    public final TextView preregistrationView;
    public final TextView sourceView;

    public EventSnippetHolder(ConstraintLayout root) {
        super(root);
        categoryView = root.findViewById(R.id.text_category);
        separatorView = root.findViewById(R.id.text_separator);
        regionView = root.findViewById(R.id.text_region);
        moreDatesCountView = root.findViewById(R.id.text_more_dates_count);
        dateView = root.findViewById(R.id.text_date);
        preregistrationView = root.findViewById(R.id.text_preregistration_required);
        // Looked up from the top of the view hierarchy rather than from root, so this view can sit
        // outside the snippet layout.
        sourceView = root.getRootView().findViewById(R.id.text_source);
    }

    @Override
    public void handle(EventSnippet eventSnippet) {
        super.handle(eventSnippet);

        bindCategoryRegion(categoryView, separatorView, regionView, eventSnippet);

        setTextOrHide(moreDatesCountView, moreDatesLabel(eventSnippet));
        setTextOrHide(dateView, firstDateText(eventSnippet));

        preregistrationView.setVisibility(
                eventSnippet.getRegistrationInfo() != null && eventSnippet.getRegistrationInfo().hasLabel(Label.REGISTRATION_REQUIRED)
                        ? View.VISIBLE : View.GONE);

        if (eventSnippet.getOrganizer() != null) {
            sourceView.setText(FormattedText.from(context, com.zendelix.navigation.R.string.snippet_organizer).withText(eventSnippet.getOrganizer().getName()).format());
        } else {
            // Clears any organizer text left from an earlier bind.
            sourceView.setText("");
        }
    }

    /**
     * Counts the dates after the first: with three next dates it returns "+" plus the formatted 2;
     * with one date, none, or a null list it returns null.
     */
    public final String moreDatesLabel(EventSnippet eventSnippet) {
        return eventSnippet.getNextDates() != null && eventSnippet.getNextDates().size() > 1
                ? "+" + formatNumber(eventSnippet.getNextDates().size() - 1)
                : null;
    }

    public final String firstDateText(EventSnippet eventSnippet) {
        return eventSnippet.getNextDates() != null && eventSnippet.getNextDates().size() > 0
                ? eventSnippet.getNextDates().get(0).getText()
                : null;
    }
}
