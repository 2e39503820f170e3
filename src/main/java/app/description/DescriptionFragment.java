/*
 * Builds a dialog fragment that shows an object's short and long texts as HTML under one title.
 * newInstance copies the title and both texts into the arguments, and onCreateView reads them
 * back, adding one text view per text that has content, short before long.
 */
package app.description;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import dialogs.BaseDialogFragment;

/** The object's short and long texts (HTML); titled "Description", a knowledge page by its own title. */
public class DescriptionFragment extends BaseDialogFragment
{
    public static DescriptionFragment newInstance(Context context, OoiDetailed object, boolean isKnowledgePage)
    {
        Bundle arguments = new Bundle();
        arguments.putString("title", isKnowledgePage ? object.getTitle() : context.getString(R.string.description));
        // With no texts object the short and long keys stay unset, so the view shows only the
        // title.
        if (object.getTexts() != null) {
            arguments.putString("short", object.getTexts().getShort());
            arguments.putString("long", object.getTexts().getLong());
        }
        DescriptionFragment fragment = new DescriptionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_detail_module, container, false);
        ((TextView) view.findViewById(R.id.module_title)).setText(requireArguments().getString("title"));
        LinearLayout content = view.findViewById(R.id.module_content);
        for (String key : new String[]{"short", "long"}) {
            String text = requireArguments().getString(key);
            // Null or whitespace-only texts add no view; the check is on the raw string, so markup
            // that renders as nothing, such as an empty paragraph, still adds one.
            if (text != null && !text.trim().isEmpty()) {
                TextView textView = new TextView(requireContext());
                // Compact mode separates block elements with single line breaks.
                textView.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT));
                content.addView(textView);
            }
        }
        return view;
    }
}
