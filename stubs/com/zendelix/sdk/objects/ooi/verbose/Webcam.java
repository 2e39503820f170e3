/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.WebcamSnippet;

import java.util.ArrayList;
import java.util.List;

public class Webcam extends WebcamSnippet implements OoiDetailed
{
    private List<String> properties = new ArrayList<>();
    private String embedUrl;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    public List<String> getProperties()
    {
        return properties;
    }

    /** The page that shows the live picture, if any. */
    public String getEmbedUrl()
    {
        return embedUrl;
    }
}
