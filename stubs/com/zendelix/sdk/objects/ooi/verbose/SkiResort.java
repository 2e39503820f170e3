/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.SkiResortSnippet;

public class SkiResort extends SkiResortSnippet implements OoiDetailed
{
    private String transmissionTime;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    /** When the resort last reported its snow and lift data (an ISO date-time). */
    public String getTransmissionTime()
    {
        return transmissionTime;
    }
}
