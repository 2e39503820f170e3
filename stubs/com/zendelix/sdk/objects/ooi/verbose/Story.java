/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.BaseSnippet;

import java.util.ArrayList;
import java.util.List;

public class Story extends BaseSnippet implements OoiDetailed
{
    private List<String> properties = new ArrayList<>();

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    public List<String> getProperties()
    {
        return properties;
    }
}
