/*
 * Builds the grey or coloured labels of a detail screen and turns each into a PropertyView. The
 * static factories fill exactly one source per label: a DifficultyLabel, a literal text or a
 * string resource. createView checks them in that order. A difficulty label delegates to
 * DifficultyLabel.bind, and every other label is drawn in the same grey colours.
 */
package labels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.verbose.Tour;
import com.zendelix.showcase.content.verbose.views.PropertyView;

import java.util.ArrayList;
import java.util.List;

import compat.ColorResolver;
import formatting.FormattedText;

/** A label of the detail screen: a tour's difficulty, its plan or stages state, a tag or a cross-country technique. */
public class PropertyLabel
{
    /**
     * Non-null only for fromTour; then text is null and textRes is 0.
     */
    @Nullable
    private final DifficultyLabel difficulty;
    @Nullable
    private final String text;
    /**
     * Used only when text is null; 0 for tag, technique and difficulty labels.
     */
    @StringRes
    private final int textRes;

    private PropertyLabel(@Nullable DifficultyLabel difficulty, @Nullable String text, @StringRes int textRes)
    {
        this.difficulty = difficulty;
        this.text = text;
        this.textRes = textRes;
    }

    /** The tour's difficulty. */
    public static PropertyLabel fromTour(Tour tour)
    {
        // May still yield no view, since createView returns null when the tour has no known
        // difficulty.
        return new PropertyLabel(DifficultyLabel.forSnippet(tour), null, 0);
    }

    /** Plan or stages tour, if the tour is one. */
    public static List<PropertyLabel> extrasFromTour(Tour tour)
    {
        List<PropertyLabel> labels = new ArrayList<>();
        // Plan comes before stages; a tour can get both labels, or neither, giving an empty list.
        if (tour.hasLabel(Label.PLAN)) {
            // This string comes from the navigation module's resources, not the app's R.
            labels.add(new PropertyLabel(null, null, com.zendelix.navigation.R.string.tour_plan));
        }
        if (tour.isStagesTour()) {
            labels.add(new PropertyLabel(null, null, com.zendelix.navigation.R.string.stagesTour));
        }
        return labels;
    }

    public static List<PropertyLabel> fromTags(List<String> tags)
    {
        List<PropertyLabel> labels = new ArrayList<>();
        // One label per tag, with the tag text shown as given; an empty tag list gives an empty
        // list.
        for (String tag : tags) {
            labels.add(new PropertyLabel(null, tag, 0));
        }
        return labels;
    }

    public static List<PropertyLabel> fromSkiingTechniques(Context context, List<String> techniques)
    {
        List<PropertyLabel> labels = new ArrayList<>();
        for (String technique : techniques) {
            // Each technique is put into the format string now, with this context, so the label's
            // text is fixed at creation.
            labels.add(new PropertyLabel(null, FormattedText.from(context, R.string.cross_country_technique).withText(technique).format(), 0));
        }
        return labels;
    }

    /** The label's view; null for a tour without difficulty. */
    @Nullable
    public View createView(Context context)
    {
        PropertyView view = new PropertyView(context);
        if (difficulty != null) {
            // bind returns false for a null or UNKNOWN difficulty, so callers must skip a null
            // view.
            return difficulty.bind(context, view, false) ? view : null;
        }
        // A literal text wins over textRes; all non-difficulty labels share light grey backgrounds
        // with dark grey text.
        view.showLabel(text != null ? text : context.getString(textRes), ColorResolver.getColor(context, R.color.oa_light_gray),
                ColorResolver.getColor(context, R.color.oa_gray_27), false);
        return view;
    }
}
