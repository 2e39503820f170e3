/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

public class OrganizationSnippet extends BaseSnippet
{
    private Stats stats;

    public Stats getStats()
    {
        return stats;
    }

    public static class Stats
    {
        private int publishedToursCount;
        private int activeAuthorsCount;

        public int getPublishedToursCount()
        {
            return publishedToursCount;
        }

        public int getActiveAuthorsCount()
        {
            return activeAuthorsCount;
        }
    }
}
