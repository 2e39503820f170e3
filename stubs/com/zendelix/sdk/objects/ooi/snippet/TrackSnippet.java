/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ooi.Metrics;

public class TrackSnippet extends BaseSnippet
{
    private Metrics metrics;

    public Metrics getMetrics()
    {
        return metrics;
    }
}
