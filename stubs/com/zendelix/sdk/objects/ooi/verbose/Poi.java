/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.Contact;
import com.zendelix.sdk.objects.ooi.OpeningHours;
import com.zendelix.sdk.objects.ooi.snippet.PoiSnippet;

import java.util.ArrayList;
import java.util.List;

public class Poi extends PoiSnippet implements OoiDetailed
{
    private List<String> properties = new ArrayList<>();
    private Contact contact;
    private OpeningHours openingHours;
    /** What the POI is classified as (a certification, a protected monument ...), if it is. */
    private Classification classification;
    /** The destinations a signpost shows. */
    private List<SignpostDestination> signpostDestinations = new ArrayList<>();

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

    public Classification getClassification()
    {
        return classification;
    }

    public List<SignpostDestination> getSignpostDestinations()
    {
        return signpostDestinations;
    }

    public static class Classification
    {
        private String title;
        private String description;

        public String getTitle()
        {
            return title;
        }

        public String getDescription()
        {
            return description;
        }
    }

    /** A destination on a signpost and the time to it as written there, e.g. "1 h 30 min". */
    public static class SignpostDestination
    {
        private String title;
        private String time;

        public String getTitle()
        {
            return title;
        }

        public String getTime()
        {
            return time;
        }
    }
}
