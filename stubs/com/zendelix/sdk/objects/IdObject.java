/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects;

/** A reference to another object (an image, say) by its id. */
public class IdObject
{
    private String id;

    public String getId()
    {
        return id;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private final IdObject object = new IdObject();

        public Builder id(String id)
        {
            object.id = id;
            return this;
        }

        public IdObject build()
        {
            return object;
        }
    }
}
