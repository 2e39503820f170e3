/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** An organization the user may log on as (facility management), with its logo. */
public class LogonOrganization
{
    private String id;
    private String logoId;

    public String getId()
    {
        return id;
    }

    public String getLogoId()
    {
        return logoId;
    }
}
