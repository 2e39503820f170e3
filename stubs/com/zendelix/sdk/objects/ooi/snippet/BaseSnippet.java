/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.IdObject;
import com.zendelix.sdk.objects.ooi.Category;
import com.zendelix.sdk.objects.ooi.CommunityInfo;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.Meta;
import com.zendelix.sdk.objects.ooi.OpenState;
import com.zendelix.sdk.objects.ooi.RelatedOoi;
import com.zendelix.sdk.objects.ooi.Texts;
import com.zendelix.sdk.objects.ooi.verbose.Image;

import java.util.ArrayList;
import java.util.List;

/** The fields every content object has; the types add their own. */
public abstract class BaseSnippet implements OoiSnippet
{
    protected String id;
    protected OoiType type;
    protected String title;
    protected Category category;
    protected RegionSnippet primaryRegion;
    protected Meta meta;
    protected CommunityInfo communityInfo;
    protected List<Label> labels = new ArrayList<>();
    protected String teaserText;
    protected OpenState openState;
    protected Texts texts = new Texts();
    protected List<Image> images = new ArrayList<>();
    protected IdObject primaryImage;
    protected ApiLocation point;
    /** A local change not yet synced: the repositories set it when they change the object, a sync clears it. */
    protected boolean unsynced;
    /** The content this object refers to (its stages, rest stops, ...; for a review: the object reviewed). */
    protected List<RelatedOoi> related = new ArrayList<>();
    /** The object's own page on the web (not its contact's homepage). */
    protected String website;

    public String getId()
    {
        return id;
    }

    public OoiType getType()
    {
        return type;
    }

    public String getTitle()
    {
        return title;
    }

    public Category getCategory()
    {
        return category;
    }

    public RegionSnippet getPrimaryRegion()
    {
        return primaryRegion;
    }

    public Meta getMeta()
    {
        return meta;
    }

    public CommunityInfo getCommunityInfo()
    {
        return communityInfo;
    }

    public boolean hasLabel(Label label)
    {
        return labels != null && labels.contains(label);
    }

    public List<Label> getLabels()
    {
        return labels;
    }

    public String getTeaserText()
    {
        return teaserText;
    }

    public OpenState getOpenState()
    {
        return openState;
    }

    public Texts getTexts()
    {
        return texts;
    }

    public List<Image> getImages()
    {
        return images;
    }

    public IdObject getPrimaryImage()
    {
        return primaryImage;
    }

    public ApiLocation getPoint()
    {
        return point;
    }

    public List<RelatedOoi> getRelated()
    {
        return related;
    }

    public String getWebsite()
    {
        return website;
    }

    public boolean isUnsynced()
    {
        return unsynced;
    }

    public void setUnsynced(boolean unsynced)
    {
        this.unsynced = unsynced;
    }
}
