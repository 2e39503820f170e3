/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ooi.LiftsInfo;
import com.zendelix.sdk.objects.ooi.SlopesInfo;
import com.zendelix.sdk.objects.ooi.SnowInfo;

public class SkiResortSnippet extends BaseSnippet
{
    private int openPercent;
    private SnowInfo snowInfo;
    private LiftsInfo liftsInfo;
    private SlopesInfo slopesInfo;

    /** How much of the resort is open, 0 to 100. */
    public int getOpenPercent()
    {
        return openPercent;
    }

    public SnowInfo getSnowInfo()
    {
        return snowInfo;
    }

    public LiftsInfo getLiftsInfo()
    {
        return liftsInfo;
    }

    public SlopesInfo getSlopesInfo()
    {
        return slopesInfo;
    }
}
