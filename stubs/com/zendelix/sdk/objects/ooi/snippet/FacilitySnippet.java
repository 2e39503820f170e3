/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

public class FacilitySnippet extends BaseSnippet
{
    private boolean openTasks;
    private String dayOfInspection;
    private String locationNumber;

    public boolean hasOpenTasks()
    {
        return openTasks;
    }

    /** The date of the last inspection, or null. */
    public String getDayOfInspection()
    {
        return dayOfInspection;
    }

    public String getLocationNumber()
    {
        return locationNumber;
    }
}
