/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.IdObject;
import com.zendelix.sdk.objects.ooi.RelatedOoi;
import com.zendelix.sdk.objects.ooi.Texts;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

import java.util.List;

/** A content object with all its details. */
public interface OoiDetailed extends OoiSnippet
{
    /** Runs the action's handle overload for this object's type. */
    void apply(OoiDetailedAction action);

    Texts getTexts();

    List<Image> getImages();

    IdObject getPrimaryImage();

    ApiLocation getPoint();

    List<RelatedOoi> getRelated();

    String getWebsite();
}
