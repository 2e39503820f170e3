/*
 * Builds the condition form on top of FormFragment: the factory passes the condition id and object
 * id as arguments. On saving, addFields relates the content to that object and marks it valid from
 * the device's current day, written year-month-day with Locale.US so the digits stay ASCII.
 */
package app.weather;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The form for a current condition of an object (valid from today); given a condition's id, it replaces that one. */
public class ConditionFragment extends FormFragment
{
    public static ConditionFragment newInstance(@Nullable String conditionId, String ooiId)
    {
        ConditionFragment fragment = new ConditionFragment();
        fragment.setArguments(arguments(conditionId, ooiId));
        return fragment;
    }

    @Override
    protected OoiType type()
    {
        return OoiType.CONDITION;
    }

    @Override
    protected int title()
    {
        return R.string.menu_condition;
    }

    @Override
    protected void addFields(ObjectNode content)
    {
        // The null type leaves the related entry's type empty, so only the object id ties the
        // condition to its object.
        relate(content, requireArguments().getString(ARG_OOI_ID), null);
        content.put("validFrom", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }
}
