/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ooi.RegistrationInfo;

import java.util.ArrayList;
import java.util.List;

public class EventSnippet extends BaseSnippet
{
    private List<NextDate> nextDates = new ArrayList<>();
    private RegistrationInfo registrationInfo;
    private Organizer organizer;

    /** The coming dates, the next one first. */
    public List<NextDate> getNextDates()
    {
        return nextDates;
    }

    public RegistrationInfo getRegistrationInfo()
    {
        return registrationInfo;
    }

    public Organizer getOrganizer()
    {
        return organizer;
    }

    /** One coming date of an event, as text to show. */
    public static class NextDate
    {
        private String text;

        public String getText()
        {
            return text;
        }
    }

    public static class Organizer
    {
        private String name;

        public String getName()
        {
            return name;
        }
    }
}
