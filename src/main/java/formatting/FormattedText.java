package formatting;

import android.content.Context;

import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.os.ConfigurationCompat;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A string resource whose named placeholders, written {name}, are filled in, e.g. "Stage {text}"
 * with withText("3") gives "Stage 3". Placeholders without a value stay as written.
 */
public class FormattedText
{
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

    private final Context context;
    private final String template;
    private final Map<String, CharSequence> values = new HashMap<>();

    private FormattedText(Context context, String template)
    {
        this.context = context;
        this.template = template;
    }

    public static FormattedText from(Context context, @StringRes int template)
    {
        return new FormattedText(context, context.getString(template));
    }

    /**
     * The quantity string for the quantity, with {count} filled by the quantity in the number format
     * of the configuration's locale, e.g. 1200 tours gives "1,200 tours".
     */
    public static FormattedText plural(Context context, @PluralsRes int template, int quantity)
    {
        FormattedText text = new FormattedText(context, context.getResources().getQuantityString(template, quantity));
        NumberFormat numberFormat = NumberFormat.getIntegerInstance(ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0));
        return text.fill("count", numberFormat.format(quantity));
    }

    public FormattedText withText(CharSequence text)
    {
        return fill("text", text);
    }

    public FormattedText withValue(CharSequence value)
    {
        return fill("value", value);
    }

    public FormattedText arg(CharSequence arg)
    {
        return fill("arg", arg);
    }

    public FormattedText first(CharSequence first)
    {
        return fill("first", first);
    }

    public FormattedText second(CharSequence second)
    {
        return fill("second", second);
    }

    public FormattedText withLabel(@StringRes int label)
    {
        return fill("label", context.getString(label));
    }

    public FormattedText withTitle(@StringRes int title)
    {
        return withTitle(context.getString(title));
    }

    public FormattedText withTitle(CharSequence title)
    {
        return fill("title", title);
    }

    public FormattedText withPlace(CharSequence place)
    {
        return fill("place", place);
    }

    /**
     * The template with every filled placeholder replaced in one pass, so a value that itself holds
     * "{name}" is not filled again.
     */
    public String format()
    {
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            CharSequence value = values.get(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value.toString() : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private FormattedText fill(String name, CharSequence value)
    {
        values.put(name, value);
        return this;
    }
}
