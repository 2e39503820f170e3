/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** A postal address. */
public class Address
{
    private String streetAddress;
    private String zipcode;
    private String town;
    private String country;
    /** The state or province. */
    private String region;

    public String getStreetAddress()
    {
        return streetAddress;
    }

    public String getZipcode()
    {
        return zipcode;
    }

    public String getTown()
    {
        return town;
    }

    public String getRegion()
    {
        return region;
    }

    public String getCountry()
    {
        return country;
    }
}
