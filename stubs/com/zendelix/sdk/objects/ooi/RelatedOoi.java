/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** A reference to another content object by id and type. */
public class RelatedOoi
{
    private String id;
    private OoiType type;

    public String getId()
    {
        return id;
    }

    public OoiType getType()
    {
        return type;
    }

    /** True when the reference names both an object and its type, so it can be opened. */
    public boolean isValid()
    {
        return id != null && !id.isEmpty() && type != null;
    }
}
