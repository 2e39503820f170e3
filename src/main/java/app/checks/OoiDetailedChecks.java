package app.checks;

import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OtherSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OtherSnippetData;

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
}
