/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import java.util.ArrayList;
import java.util.List;

public class ChallengeSnippet extends BaseSnippet
{
    private List<OrganizationSnippet> sponsoredBy = new ArrayList<>();

    public List<OrganizationSnippet> getSponsoredBy()
    {
        return sponsoredBy;
    }
}
