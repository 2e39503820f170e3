/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.BaseSnippet;

public class Comment extends BaseSnippet implements OoiDetailed
{
    /** A question about the object it relates to, rather than a review of it. */
    private boolean question;
    /** A review's stars, 1 to 5; 0 for a question. */
    private int rating;

    public boolean isQuestion()
    {
        return question;
    }

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }
}
