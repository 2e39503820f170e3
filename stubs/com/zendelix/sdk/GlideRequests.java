/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The real Glide RequestManager (what {@link OAGlide#with} hands out), plus a load for {@link OAImage}: it loads
 * the image's URL String, so Glide needs no extra model loader, and decodes with alpha only when the image asks
 * for it. Every other call is Glide's own.
 */
public class GlideRequests extends RequestManager
{
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    public RequestBuilder<Drawable> load(OAImage image)
    {
        return load(image.getUrl()).format(image.isAlpha() ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565);
    }
}
