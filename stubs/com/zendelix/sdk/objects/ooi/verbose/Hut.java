/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.Contact;
import com.zendelix.sdk.objects.ooi.HutInfo;
import com.zendelix.sdk.objects.ooi.snippet.HutSnippet;

import java.util.ArrayList;
import java.util.List;

public class Hut extends HutSnippet implements OoiDetailed
{
    private List<String> properties = new ArrayList<>();
    private List<HutInfo> hutInfo = new ArrayList<>();
    private LandlordInfo landlordInfo;
    private Contact contact;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    public List<String> getProperties()
    {
        return properties;
    }

    public List<HutInfo> getHutInfo()
    {
        return hutInfo;
    }

    public boolean hasHutInfo(HutInfo info)
    {
        return hutInfo != null && hutInfo.contains(info);
    }

    public LandlordInfo getLandlordInfo()
    {
        return landlordInfo;
    }

    public Contact getContact()
    {
        return contact;
    }

    /** Who runs the hut. */
    public static class LandlordInfo
    {
        private String name;

        public String getName()
        {
            return name;
        }
    }
}
