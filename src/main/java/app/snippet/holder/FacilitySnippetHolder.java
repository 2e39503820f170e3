/*
 * Fills a facility card with an open-task indicator and up to three optional label/value pairs:
 * last inspection date, last modified date and location number. The task row is always shown and
 * counted in visibleItems. Each optional pair is shown and counted only when its source value is
 * present, so handle adds between 1 and 4 to visibleItems. Both dates are parsed by the inherited
 * dateFormatter and printed as medium-style dates in the default locale.
 */
package app.snippet.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.FacilitySnippet;

import java.text.DateFormat;
import java.util.Date;

import formatting.ParsedDate;

public class FacilitySnippetHolder extends BaseSnippetHolder<FacilitySnippet> {

    public final TextView openTasksNumberView;
    public final TextView lastInspectionView;
    public final TextView lastInspectionDateView;
    public final TextView lastModifiedView;
    public final TextView lastModifiedDateView;
    public final TextView locationView;
    public final TextView locationNumberView;

    public FacilitySnippetHolder(ConstraintLayout root) {
        super(root);

        openTasksNumberView = root.findViewById(R.id.text_open_tasks_number);
        lastInspectionView = root.findViewById(R.id.text_last_inspection);
        lastInspectionDateView = root.findViewById(R.id.text_last_inspection_date);
        lastModifiedView = root.findViewById(R.id.text_last_modified);
        lastModifiedDateView = root.findViewById(R.id.text_last_modified_date);
        locationView = root.findViewById(R.id.text_location);
        locationNumberView = root.findViewById(R.id.text_location_number);
    }

    @Override
    public void handle(FacilitySnippet facilitySnippet) {
        super.handle(facilitySnippet);

        // A red circle marks open tasks and a green one marks none; it is set as the left drawable
        // at its own size, with no other drawables.
        openTasksNumberView.setCompoundDrawablesWithIntrinsicBounds(
                facilitySnippet.hasOpenTasks() ? R.drawable.ic_circle_red : R.drawable.ic_circle_green, 0, 0, 0);

        openTasksNumberView.setText(facilitySnippet.hasOpenTasks()
                ? context.getResources().getString(com.zendelix.navigation.R.string.openTasks)
                : context.getResources().getString(com.zendelix.navigation.R.string.no_open_tasks));
        // The open-task row is counted whether or not tasks are open.
        visibleItems++;

        // Label and date views are toggled together, so a label never shows without its date.
        if (facilitySnippet.getDayOfInspection() != null) {
            lastInspectionView.setVisibility(View.VISIBLE);
            lastInspectionDateView.setVisibility(View.VISIBLE);

            // The parsed date's milliseconds are wrapped in a Date so that the platform DateFormat
            // can render it.
            ParsedDate inspectionDate = dateFormatter.parse(facilitySnippet.getDayOfInspection());
            lastInspectionDateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(inspectionDate.getTimeMillis())));
            visibleItems++;
        } else {
            lastInspectionView.setVisibility(View.GONE);
            lastInspectionDateView.setVisibility(View.GONE);
        }

        // Either meta or its timestamp may be missing; both cases leave lastModifiedAt null and
        // hide the pair.
        String lastModifiedAt =
                facilitySnippet.getMeta() != null && facilitySnippet.getMeta().getTimestamp() != null
                        ? facilitySnippet.getMeta().getTimestamp().getLastModifiedAt() : null;
        if (lastModifiedAt != null) {
            ParsedDate lastModifiedDate = dateFormatter.parse(lastModifiedAt);
            lastModifiedDateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(lastModifiedDate.getTimeMillis())));

            lastModifiedDateView.setVisibility(View.VISIBLE);
            lastModifiedView.setVisibility(View.VISIBLE);
            visibleItems++;
        } else {
            lastModifiedDateView.setVisibility(View.GONE);
            lastModifiedView.setVisibility(View.GONE);
        }
        // The location number is shown as given, with no formatting.
        if (facilitySnippet.getLocationNumber() != null) {
            locationNumberView.setText(facilitySnippet.getLocationNumber());

            locationNumberView.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.VISIBLE);
            visibleItems++;
        } else {
            locationNumberView.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);
        }
    }
}
