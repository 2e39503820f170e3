package app.checks;

import androidx.annotation.Nullable;

import com.zendelix.sdk.objects.IdObject;
import com.zendelix.sdk.objects.ooi.Address;
import com.zendelix.sdk.objects.ooi.Contact;
import com.zendelix.sdk.objects.ooi.OpeningHours;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OtherSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OtherSnippetData;
import com.zendelix.sdk.objects.ooi.verbose.Gastronomy;
import com.zendelix.sdk.objects.ooi.verbose.Hut;
import com.zendelix.sdk.objects.ooi.verbose.Lodging;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.Organization;
import com.zendelix.sdk.objects.ooi.verbose.Poi;

/** Checks on content objects. */
public final class OoiDetailedChecks
{
    private OoiDetailedChecks()
    {
    }

    /** True iff the snippet is an OtherSnippet whose data is non-null and of the given type. */
    public static boolean isOtherOfType(OoiSnippet snippet, OtherSnippetData.Type type)
    {
        if (!(snippet instanceof OtherSnippet)) {
            return false;
        }
        OtherSnippetData data = ((OtherSnippet) snippet).getData();
        return data != null && data.getType() == type;
    }

    /** True for a lodging or gastronomy that takes inquiries (booking or reservation requests). */
    public static boolean isInquirable(OoiDetailed object)
    {
        return object instanceof Lodging ? ((Lodging) object).isInquirable()
                : object instanceof Gastronomy && ((Gastronomy) object).isInquirable();
    }

    /** Whether an inquiry asks for dates: a stay at a lodging or hut, a table at a gastronomy. */
    public static boolean hasInquireDates(OoiDetailed object)
    {
        return object instanceof Lodging || object instanceof Hut || object instanceof Gastronomy;
    }

    /** Whether the object has a homepage, a phone or a point to offer buttons for. */
    public static boolean hasDetails(@Nullable OoiDetailed object)
    {
        return object != null && (getHomepage(object) != null || getPhone(object) != null || object.getPoint() != null);
    }

    /** Whether a contact preview shows the phone: for all but huts (an official hut's preview shows it anyway). */
    public static boolean isPhoneVisible(OoiDetailed object)
    {
        return !(object instanceof Hut);
    }

    /** The region ahead of the country ("Bavaria, "); null when the address has none. */
    @Nullable
    public static String formatStreetLine(Address address)
    {
        String region = textOrNull(address.getRegion());
        return region != null ? region + ", " : null;
    }

    /** What stands ahead of the country without a region: nothing. */
    public static String formatStreetFallback(Address address)
    {
        return "";
    }

    /** The logo in the object's contact; null when there is none. */
    @Nullable
    public static IdObject getLogo(OoiDetailed object)
    {
        Contact contact = getContact(object);
        return contact != null ? contact.getLogo() : null;
    }

    /** The opening hours by day of a POI or gastronomy; null when it gives none. */
    @Nullable
    public static OpeningHours getOpeningHours(OoiDetailed object)
    {
        OpeningHours hours = object instanceof Poi ? ((Poi) object).getOpeningHours()
                : object instanceof Gastronomy ? ((Gastronomy) object).getOpeningHours() : null;
        return hours != null && !hours.getEntries().isEmpty() ? hours : null;
    }

    /** The contact of a POI, gastronomy, hut, lodging or organization; null for other objects or none. */
    @Nullable
    public static Contact getContact(OoiDetailed object)
    {
        return object instanceof Poi ? ((Poi) object).getContact()
                : object instanceof Gastronomy ? ((Gastronomy) object).getContact()
                : object instanceof Hut ? ((Hut) object).getContact()
                : object instanceof Lodging ? ((Lodging) object).getContact()
                : object instanceof Organization ? ((Organization) object).getContact() : null;
    }

    /** The contact's homepage; null when there is none. */
    @Nullable
    public static String getHomepage(OoiDetailed object)
    {
        Contact contact = getContact(object);
        return contact != null ? textOrNull(contact.getHomepage()) : null;
    }

    /** The contact's phone number; null when there is none. */
    @Nullable
    public static String getPhone(OoiDetailed object)
    {
        Contact contact = getContact(object);
        return contact != null ? textOrNull(contact.getPhone()) : null;
    }

    /** The object as lists and forms take it (every detailed object is its own snippet). */
    public static OoiSnippet toSnippet(OoiDetailed object)
    {
        return object;
    }

    /** The text, or null when it is null or blank. */
    @Nullable
    public static String textOrNull(@Nullable String text)
    {
        return text != null && !text.trim().isEmpty() ? text : null;
    }
}
