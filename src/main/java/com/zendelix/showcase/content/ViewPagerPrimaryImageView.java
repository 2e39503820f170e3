/*
 * Builds a ConstraintLayout holding a full-size ViewPager as its first child and an overlay
 * ImageView pinned to the top end corner. showImage and loadImage fill a shared list of image ids
 * and a cache key, then refresh makes the pager's adapter rebuild every page and jump back to the
 * first. Each page is a fresh ImageView that loads its id through the last GlideRequests given,
 * signed with the cache key, so a new key loads again instead of reusing Glide's cached result.
 * Clicks on any page go to the one runnable.
 */
package com.zendelix.showcase.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.zendelix.sdk.GlideRequests;
import com.zendelix.sdk.OAImage;
import com.zendelix.sdk.objects.ooi.verbose.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The image pager atop a detail screen: its images load with Glide (cached by image key and change time), with an
 * overlay icon in the top end corner, an error image for failed loads and one click listener for all pages.
 */
public class ViewPagerPrimaryImageView extends ConstraintLayout
{
    /**
     * Added after the pager, so it is drawn above the images.
     */
    private final ImageView overlay;
    /**
     * Ids of the pages in order; getCount and each page's load read it, so it changes only right
     * before refresh.
     */
    private final List<String> imageIds = new ArrayList<>();
    @Nullable
    private GlideRequests glideRequests;
    @Nullable
    private String cacheKey;
    @DrawableRes
    private int errorImageResId;
    @Nullable
    private Runnable itemClickListener;

    public ViewPagerPrimaryImageView(Context context)
    {
        this(context, null);
    }

    public ViewPagerPrimaryImageView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // Must stay child 0: refresh finds it with getChildAt(0).
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new ImageView(context);
        // Top and end are tied to the parent, so the overlay sits in the top end corner at its own
        // size.
        LayoutParams corner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        corner.topToTop = LayoutParams.PARENT_ID;
        corner.endToEnd = LayoutParams.PARENT_ID;
        addView(overlay, corner);
    }

    @Nullable
    public GlideRequests getGlideRequests()
    {
        return glideRequests;
    }

    public void setGlideRequests(GlideRequests glideRequests)
    {
        this.glideRequests = glideRequests;
    }

    public int getErrorImageResId()
    {
        return errorImageResId;
    }

    public void setErrorImageResId(@DrawableRes int errorImageResId)
    {
        this.errorImageResId = errorImageResId;
    }

    public void setItemClickListener(@Nullable Runnable itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /** Shows the image with the overlay icon (0: none); given a list of images in place of a location, all of them. */
    public void showImage(GlideRequests glideRequests, @Nullable String imageKey, @Nullable String ooiId, @Nullable String changedByClientAt,
                          @Nullable String imageId, @Nullable Object imagesOrLocation, @DrawableRes int overlayIconResId)
    {
        overlay.setImageResource(overlayIconResId);
        // A list is read element by element as Image for its id, and the key is the image key
        // alone; anything else, null included, shows the single image by id.
        if (imagesOrLocation instanceof List) {
            this.glideRequests = glideRequests;
            cacheKey = imageKey;
            imageIds.clear();
            for (Object image : (List<?>) imagesOrLocation) {
                imageIds.add(((Image) image).getId());
            }
            refresh();
        }
        else {
            loadImage(glideRequests, imageKey, ooiId, changedByClientAt, imageId);
        }
    }

    /** Shows the one image (none without an id). */
    public void loadImage(GlideRequests glideRequests, @Nullable String imageKey, @Nullable String ooiId, @Nullable String changedByClientAt,
                          @Nullable String imageId)
    {
        this.glideRequests = glideRequests;
        // Key "abc" changed at "t2" gives "abc@t2", a different signature from "abc@t1", so Glide
        // loads again; a null part becomes "null".
        cacheKey = imageKey + "@" + changedByClientAt;
        imageIds.clear();
        // Without an id the list stays empty and the pager has no pages.
        if (imageId != null) {
            imageIds.add(imageId);
        }
        refresh();
    }

    /** The first image of the list; null when there is none. */
    @Nullable
    public Image findFirstImage(@Nullable List<Image> images)
    {
        // Both null and an empty list give null.
        return images != null && !images.isEmpty() ? images.get(0) : null;
    }

    private void refresh()
    {
        ViewPager pager = (ViewPager) getChildAt(0);
        // Because getItemPosition returns POSITION_NONE, this drops every existing page and
        // instantiates the visible ones again.
        pager.getAdapter().notifyDataSetChanged();
        // Jumps without animation, since the old position may be past the new count.
        pager.setCurrentItem(0, false);
    }

    private class Pages extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return imageIds.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            // A new view for each page; destroyItem removes it, and nothing is recycled.
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.run();
                }
            });
            container.addView(page);
            // Without GlideRequests the page stays blank.
            if (glideRequests != null) {
                // String.valueOf turns a null key into "null", so a signature is always set.
                RequestBuilder<Drawable> request = glideRequests.load(OAImage.builder(imageIds.get(position)).build())
                        .signature(new ObjectKey(String.valueOf(cacheKey)));
                (errorImageResId != 0 ? request.error(errorImageResId) : request).into(page);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object page)
        {
            // The page object is the view itself, as instantiateItem returns it.
            container.removeView((View) page);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object page)
        {
            return view == page;
        }

        @Override
        public int getItemPosition(@NonNull Object page)
        {
            // Marks every page as gone, so a changed id list never leaves old images on screen.
            return POSITION_NONE;
        }
    }
}
