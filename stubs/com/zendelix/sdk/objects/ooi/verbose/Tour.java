/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.Meta;
import com.zendelix.sdk.objects.ooi.snippet.TourSnippet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Tour extends TourSnippet implements OoiDetailed
{
    private List<String> properties = new ArrayList<>();
    /** The route's points in order, with altitudes where known. */
    private List<ApiLocation> geometry = new ArrayList<>();
    private WinterInfo winterInfo;
    /** Current notices on the route, such as closures. */
    private String currentInformation;
    /** Current risks on the route, one text each. */
    private List<String> currentRisks = new ArrayList<>();

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    /** The tour's tags (property keys such as "family friendly"). */
    public List<String> getProperties()
    {
        return properties;
    }

    public List<ApiLocation> getGeometry()
    {
        return geometry;
    }

    public WinterInfo getWinterInfo()
    {
        return winterInfo;
    }

    public String getCurrentInformation()
    {
        return currentInformation;
    }

    public List<String> getCurrentRisks()
    {
        return currentRisks;
    }

    /** A builder that changes a copy of this tour. */
    public Builder newBuilder()
    {
        return new Builder(ObjectMappers.copy(this));
    }

    /** Winter sport data of a tour. */
    public static class WinterInfo
    {
        private List<String> crossCountrySkiingTechniques = new ArrayList<>();

        public List<String> getCrossCountrySkiingTechniques()
        {
            return crossCountrySkiingTechniques;
        }
    }

    public static class Builder
    {
        private final Tour tour;

        Builder(Tour tour)
        {
            this.tour = tour;
        }

        public Builder labels(Collection<Label> labels)
        {
            tour.labels = labels == null ? null : new ArrayList<>(labels);
            return this;
        }

        public Builder properties(List<String> properties)
        {
            tour.properties = properties == null ? null : new ArrayList<>(properties);
            return this;
        }

        public Builder meta(Meta meta)
        {
            tour.meta = meta;
            return this;
        }

        public Tour build()
        {
            return tour;
        }
    }
}
