/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/** What an "other" object carries; its "type" picks the class in JSON (other types stay plain). */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true,
        defaultImpl = OtherSnippetData.class)
@JsonSubTypes(@JsonSubTypes.Type(value = BuddyBeaconSnippetData.class, name = "BUDDY_BEACON"))
public class OtherSnippetData
{
    private Type type;

    public Type getType()
    {
        return type;
    }

    public enum Type
    {
        BUDDY_BEACON,
        LOCATION
    }
}
