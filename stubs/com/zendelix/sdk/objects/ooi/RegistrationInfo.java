/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

import java.util.ArrayList;
import java.util.List;

/** How to register for an event; its labels say e.g. whether registration is required. */
public class RegistrationInfo
{
    private List<Label> labels = new ArrayList<>();

    public boolean hasLabel(Label label)
    {
        return labels != null && labels.contains(label);
    }
}
