/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

public class Texts
{
    private String welcomeText;
    private String shortText;
    private String longText;
    private String tip;
    private String businessHours;
    private String terms;
    private String placeOfStartActivity;
    /** The route step by step (the roadbook). */
    private String directions;
    private String gettingThere;
    private String publicTransit;
    private String parking;

    public String getWelcomeText()
    {
        return welcomeText;
    }

    public String getShort()
    {
        return shortText;
    }

    public String getLong()
    {
        return longText;
    }

    public String getTip()
    {
        return tip;
    }

    public String getBusinessHours()
    {
        return businessHours;
    }

    public String getTerms()
    {
        return terms;
    }

    public String getPlaceOfStartActivity()
    {
        return placeOfStartActivity;
    }

    public String getDirections()
    {
        return directions;
    }

    public String getGettingThere()
    {
        return gettingThere;
    }

    public String getPublicTransit()
    {
        return publicTransit;
    }

    public String getParking()
    {
        return parking;
    }
}
