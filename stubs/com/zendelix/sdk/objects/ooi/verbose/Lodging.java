/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.Contact;
import com.zendelix.sdk.objects.ooi.snippet.LodgingSnippet;

import java.util.ArrayList;
import java.util.List;

public class Lodging extends LodgingSnippet implements OoiDetailed
{
    private List<String> properties = new ArrayList<>();
    private Contact contact;
    /** True when the lodging takes inquiries (booking requests). */
    private boolean inquirable;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    public List<String> getProperties()
    {
        return properties;
    }

    public Contact getContact()
    {
        return contact;
    }

    public boolean isInquirable()
    {
        return inquirable;
    }
}
