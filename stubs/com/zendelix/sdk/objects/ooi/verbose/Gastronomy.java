/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.Contact;
import com.zendelix.sdk.objects.ooi.OpeningHours;
import com.zendelix.sdk.objects.ooi.snippet.GastronomySnippet;

import java.util.ArrayList;
import java.util.List;

public class Gastronomy extends GastronomySnippet implements OoiDetailed
{
    private List<String> properties = new ArrayList<>();
    private Contact contact;
    private OpeningHours openingHours;
    /** Takes reservation requests (inquiries). */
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

    public OpeningHours getOpeningHours()
    {
        return openingHours;
    }

    public boolean isInquirable()
    {
        return inquirable;
    }
}
