package labels;

import android.content.Context;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.TourSnippet;
import com.zendelix.showcase.content.verbose.views.PropertyView;

import compat.ColorResolver;

/**
 * A tour's difficulty shown as a coloured label, in the alpine colours: easy blue, moderate red,
 * difficult black, each with white text.
 */
public class DifficultyLabel
{
    private final com.zendelix.sdk.objects.ooi.DifficultyLabel difficulty;

    private DifficultyLabel(com.zendelix.sdk.objects.ooi.DifficultyLabel difficulty)
    {
        this.difficulty = difficulty;
    }

    public static DifficultyLabel forSnippet(TourSnippet snippet)
    {
        return new DifficultyLabel(snippet.getDifficulty());
    }

    /** Binds the label into the view; false, leaving the view as it was, when the tour has no difficulty (null or UNKNOWN). */
    public boolean bind(Context context, PropertyView view, boolean compact)
    {
        if (difficulty == null) {
            return false;
        }
        int background;
        int text;
        switch (difficulty) {
            case EASY:
                background = R.color.difficulty_easy;
                text = R.string.difficulty_easy;
                break;
            case MODERATE:
                background = R.color.difficulty_moderate;
                text = R.string.difficulty_moderate;
                break;
            case DIFFICULT:
                background = R.color.difficulty_difficult;
                text = R.string.difficulty_difficult;
                break;
            default:
                return false;
        }
        view.showLabel(context.getString(text), ColorResolver.getColor(context, background),
                ColorResolver.getColor(context, R.color.difficulty_text), compact);
        return true;
    }
}
