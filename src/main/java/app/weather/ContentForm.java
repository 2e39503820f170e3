/*
 * Opens a FormFragment for new content of a type chosen at creation. The type's enum name, the
 * title resource and the plan flag travel in the arguments, and type, title and addFields read
 * them back when the form is shown and saved. No content id or object id is passed, so the saved
 * content is new and related to nothing.
 */
package app.weather;

import android.os.Bundle;

import androidx.annotation.StringRes;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The form for new own content of a type (list, POI, image, track, route, plan ...); a plan has the PLAN label. */
public class ContentForm extends FormFragment
{
    private static final String ARG_TYPE = "content_type";
    private static final String ARG_TITLE = "form_title";
    private static final String ARG_PLAN = "plan";

    public static ContentForm newInstance(OoiType type, @StringRes int title, boolean plan)
    {
        Bundle arguments = arguments(null, null);
        arguments.putString(ARG_TYPE, type.name());
        arguments.putInt(ARG_TITLE, title);
        arguments.putBoolean(ARG_PLAN, plan);
        ContentForm form = new ContentForm();
        form.setArguments(arguments);
        return form;
    }

    @Override
    protected OoiType type()
    {
        // valueOf reverses the name() stored by newInstance, so the argument must hold an exact
        // OoiType constant name.
        return OoiType.valueOf(requireArguments().getString(ARG_TYPE));
    }

    @Override
    protected int title()
    {
        return requireArguments().getInt(ARG_TITLE);
    }

    @Override
    protected void addFields(ObjectNode content)
    {
        if (requireArguments().getBoolean(ARG_PLAN)) {
            content.putArray("labels").add(Label.PLAN.name());
        }
    }
}
