/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ooi.Restriction;

import java.util.ArrayList;
import java.util.List;

public class RegionSnippet extends BaseSnippet
{
    private ProtectedAreaInfo protectedAreaInfo;

    /** Set only for protected areas. */
    public ProtectedAreaInfo getProtectedAreaInfo()
    {
        return protectedAreaInfo;
    }

    public static class ProtectedAreaInfo
    {
        private List<Restriction> restrictions = new ArrayList<>();

        public List<Restriction> getRestrictions()
        {
            return restrictions;
        }
    }
}
