/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** A reference to another content object by id and type, with its title and how it relates to the holder. */
public class RelatedOoi
{
    private String id;
    private OoiType type;
    private String title;
    /** What the referenced object is to the object holding the reference; null for plain related content. */
    private Relation relation;

    public enum Relation
    {
        STAGE, PART_OF_STAGES, ADDITIONAL_STAGE, REST_STOP, SKI_LODGING, TOUR_RECOMMENDATION, TRANSIT_TOUR,
        ACCESS_TOUR, ACCESSIBILITY_REPORT, POI_RECOMMENDATION, LITERATURE
    }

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

    public Relation getRelation()
    {
        return relation;
    }

    /** True when the reference names both an object and its type, so it can be opened. */
    public boolean isValid()
    {
        return id != null && !id.isEmpty() && type != null;
    }
}
