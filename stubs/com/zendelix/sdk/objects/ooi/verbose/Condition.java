/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.BaseSnippet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Condition extends BaseSnippet implements OoiDetailed
{
    /** First and last day the condition applies, as "yyyy-MM-dd"; a missing bound is open. */
    private String validFrom;
    private String validUntil;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    /** True when today (local time) lies within the condition's validity days. */
    public boolean isValidToday()
    {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return (validFrom == null || validFrom.compareTo(today) <= 0) &&
                (validUntil == null || validUntil.compareTo(today) >= 0);
    }
}
