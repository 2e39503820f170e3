/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

import java.util.ArrayList;
import java.util.List;

/** Opening hours by day, as the provider writes them, e.g. "Mon-Fri" and "9:00-18:00". */
public class OpeningHours
{
    private List<Entry> entries = new ArrayList<>();

    public List<Entry> getEntries()
    {
        return entries;
    }

    public static class Entry
    {
        private String days;
        private String hours;

        public String getDays()
        {
            return days;
        }

        public String getHours()
        {
            return hours;
        }
    }
}
