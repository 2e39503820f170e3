/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.snippet.ChallengeSnippet;

import java.util.Map;

public class Challenge extends ChallengeSnippet implements OoiDetailed
{
    private String prizeButtonUrl;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    /** The page that shows the challenge's prizes, if any. */
    public String getPrizeButtonUrl()
    {
        return prizeButtonUrl;
    }

    /** The value of one JSON property of this challenge (for example "id"), or null. */
    public Object get(String key)
    {
        return ObjectMappers.getSharedMapper().convertValue(this, Map.class).get(key);
    }
}
