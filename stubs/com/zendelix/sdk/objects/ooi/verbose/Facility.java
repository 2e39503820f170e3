/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.snippet.FacilitySnippet;
import com.zendelix.sdk.objects.ooi.snippet.UserSnippet;

import java.util.ArrayList;
import java.util.List;

public class Facility extends FacilitySnippet implements OoiDetailed
{
    private List<UserSnippet> responsiblePersons = new ArrayList<>();
    private List<Document> documents = new ArrayList<>();

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    /** The users responsible for this facility; the list may be changed and passed to the builder. */
    public List<UserSnippet> getResponsiblePersons()
    {
        return responsiblePersons;
    }

    public List<Document> getDocuments()
    {
        return documents;
    }

    /** A builder that changes a copy of this facility. */
    public Builder newBuilder()
    {
        return new Builder(ObjectMappers.copy(this));
    }

    public static class Builder
    {
        private final Facility facility;

        Builder(Facility facility)
        {
            this.facility = facility;
        }

        public Builder responsiblePersons(List<UserSnippet> responsiblePersons)
        {
            facility.responsiblePersons = new ArrayList<>(responsiblePersons);
            return this;
        }

        public Facility build()
        {
            return facility;
        }
    }
}
