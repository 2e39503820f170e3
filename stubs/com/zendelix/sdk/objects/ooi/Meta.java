/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.snippet.UserSnippet;

/** Who made an object, where it comes from, when it changed, its workflow state and premium access. */
public class Meta
{
    private WorkflowState workflow;
    private Timestamp timestamp;
    private Premium premium;
    private UserSnippet author;
    private Source source;

    public WorkflowState getWorkflow()
    {
        return workflow;
    }

    public Timestamp getTimestamp()
    {
        return timestamp;
    }

    public Premium getPremium()
    {
        return premium;
    }

    public UserSnippet getAuthor()
    {
        return author;
    }

    public Source getSource()
    {
        return source;
    }

    public Builder newBuilder()
    {
        return new Builder(ObjectMappers.copy(this));
    }

    public enum WorkflowState
    {
        DRAFT,
        PUBLISHED
    }

    public static class Timestamp
    {
        private String createdAt;
        private String lastModifiedAt;
        private String changedByClientAt;

        public String getCreatedAt()
        {
            return createdAt;
        }

        public String getLastModifiedAt()
        {
            return lastModifiedAt;
        }

        public String getChangedByClientAt()
        {
            return changedByClientAt;
        }
    }

    public static class Premium
    {
        private boolean userAccess;

        /** True when the signed-in user may open the premium content. */
        public boolean isUserAccess()
        {
            return userAccess;
        }
    }

    public static class Builder
    {
        private final Meta meta;

        Builder(Meta meta)
        {
            this.meta = meta;
        }

        public Builder workflow(WorkflowState workflow)
        {
            meta.workflow = workflow;
            return this;
        }

        public Meta build()
        {
            return meta;
        }
    }
}
