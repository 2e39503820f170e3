/*
 * Every list getter except the gallery passes a relation to ids, which filters the object's
 * related entries by that relation and keeps their order. The gallery reads the object's images
 * instead. The booking pair and the website read single values rather than lists.
 */
package app.actions;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.zendelix.sdk.objects.ooi.Contact;
import com.zendelix.sdk.objects.ooi.RelatedOoi;
import com.zendelix.sdk.objects.ooi.verbose.Hut;
import com.zendelix.sdk.objects.ooi.verbose.Image;
import com.zendelix.sdk.objects.ooi.verbose.Lodging;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.util.ArrayList;
import java.util.List;

/** The lists and links an object holds, whatever its type; lists are fresh and never null. */
public final class OoiListHelper
{
    private OoiListHelper()
    {
    }

    /** The ids of the object's images. */
    public static List<String> getGalleryItems(OoiDetailed object)
    {
        // When the object has no images (null), the result is an empty list rather than null.
        List<String> ids = new ArrayList<>();
        if (object.getImages() != null) {
            for (Image image : object.getImages()) {
                ids.add(image.getId());
            }
        }
        return ids;
    }

    public static List<String> getStages(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.STAGE);
    }

    /** The stages tours this tour is a stage of. */
    public static List<String> getPartOfStages(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.PART_OF_STAGES);
    }

    public static List<String> getAdditionalStages(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.ADDITIONAL_STAGE);
    }

    /** The plain related content. */
    public static List<String> getRelatedOois(OoiDetailed object)
    {
        // Passing null makes ids keep only the entries whose relation is null. An entry with any
        // relation set is left out here.
        return ids(object, null);
    }

    public static List<String> getRestStops(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.REST_STOP);
    }

    public static List<String> getSkiLodgings(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.SKI_LODGING);
    }

    public static List<String> getTourRecommendations(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.TOUR_RECOMMENDATION);
    }

    public static List<String> getTransitTours(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.TRANSIT_TOUR);
    }

    public static List<String> getAccessTours(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.ACCESS_TOUR);
    }

    public static List<String> getAccessibilityReports(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.ACCESSIBILITY_REPORT);
    }

    public static List<String> getPoiRecommendations(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.POI_RECOMMENDATION);
    }

    public static List<String> getLiteratureIds(OoiDetailed object)
    {
        return ids(object, RelatedOoi.Relation.LITERATURE);
    }

    /** The titles of the literature, in the order of its ids. */
    public static List<String> getLiteratureTitles(OoiDetailed object)
    {
        List<String> titles = new ArrayList<>();
        // This uses the same walk and filter as getLiteratureIds, so titles.get(i) belongs to the
        // id at the same index; an entry without a title still takes its slot.
        for (RelatedOoi related : object.getRelated()) {
            if (related.getRelation() == RelatedOoi.Relation.LITERATURE) {
                titles.add(related.getTitle());
            }
        }
        return titles;
    }

    /** The booking URL and the booking button's label of a hut or lodging; null without a booking URL. */
    @Nullable
    public static Pair<String, String> getBookingPair(OoiDetailed object)
    {
        // Only a Hut or a Lodging supplies a contact; any other type gives null, so the method
        // returns null.
        Contact contact = object instanceof Hut ? ((Hut) object).getContact() :
                object instanceof Lodging ? ((Lodging) object).getContact() : null;
        // A booking URL is required, but the text is not. For example, a URL with no booking text
        // gives the pair (url, null).
        return contact != null && contact.getBookingUrl() != null ? Pair.create(contact.getBookingUrl(), contact.getBookingText()) : null;
    }

    @Nullable
    public static String getWebsite(OoiDetailed object)
    {
        return object.getWebsite();
    }

    /**
     * Relations are compared with ==, which works for enum constants and for null. Duplicates are
     * kept: the same id listed twice under one relation appears twice in the result.
     */
    private static List<String> ids(OoiDetailed object, @Nullable RelatedOoi.Relation relation)
    {
        List<String> ids = new ArrayList<>();
        for (RelatedOoi related : object.getRelated()) {
            if (related.getRelation() == relation) {
                ids.add(related.getId());
            }
        }
        return ids;
    }
}
