/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.IdObject;

public class KnowledgePageSnippet extends BaseSnippet
{
    private String teaserTitle;
    private IdObject teaserImage;

    /** A builder for a knowledge page made in the app (type KNOWLEDGE_PAGE). */
    public static Builder builder()
    {
        return new Builder();
    }

    public static class KnowledgePageBaseBuilder
    {
        protected final KnowledgePageSnippet snippet = new KnowledgePageSnippet();

        KnowledgePageBaseBuilder()
        {
            snippet.type = OoiType.KNOWLEDGE_PAGE;
        }

        public KnowledgePageBaseBuilder title(String title)
        {
            snippet.title = title;
            return this;
        }

        public KnowledgePageBaseBuilder teaserTitle(String teaserTitle)
        {
            snippet.teaserTitle = teaserTitle;
            return this;
        }

        public KnowledgePageBaseBuilder teaserText(String teaserText)
        {
            snippet.teaserText = teaserText;
            return this;
        }
    }

    public static class Builder extends KnowledgePageBaseBuilder
    {
        Builder()
        {
        }

        public Builder teaserImage(IdObject teaserImage)
        {
            snippet.teaserImage = teaserImage;
            return this;
        }

        public KnowledgePageSnippet build()
        {
            return snippet;
        }
    }
}
