/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk;

/**
 * An image of the image server, by id, with how to decode it. Glide loads it through
 * {@link GlideRequests#load(OAImage)}: the image's URL (the server's base URL and the id, the same URL form the
 * app's own code loads as a String) is loaded as a plain String model, and {@code alpha} picks the decode format
 * (with alpha ARGB_8888 keeps transparency; without it RGB_565).
 */
public class OAImage
{
    private static final String BASE_URL = "https://img.cdn.example/img2/";

    private String id;
    private boolean alpha;

    public static Builder builder(String id)
    {
        Builder builder = new Builder();
        builder.image.id = id;
        return builder;
    }

    public String getUrl()
    {
        return BASE_URL + id;
    }

    boolean isAlpha()
    {
        return alpha;
    }

    public static class Builder
    {
        private final OAImage image = new OAImage();

        /** Whether the image's transparency is kept. */
        public Builder alpha(boolean alpha)
        {
            image.alpha = alpha;
            return this;
        }

        public OAImage build()
        {
            return image;
        }
    }
}
