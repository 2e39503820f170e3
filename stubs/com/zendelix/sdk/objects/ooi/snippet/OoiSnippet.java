/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.zendelix.sdk.objects.ooi.Category;
import com.zendelix.sdk.objects.ooi.CommunityInfo;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.Meta;

/** A content object as lists show it. JSON names its class by "type" (see ObjectMappers). */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
public interface OoiSnippet
{
    String getId();

    OoiType getType();

    String getTitle();

    Category getCategory();

    RegionSnippet getPrimaryRegion();

    Meta getMeta();

    CommunityInfo getCommunityInfo();

    boolean hasLabel(Label label);
}
