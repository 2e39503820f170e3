/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

import com.zendelix.sdk.objects.IdObject;

/** How to reach a place or organization. */
public class Contact
{
    private Address address;
    private String phone;
    private String cellPhone;
    private String email;
    private String homepage;
    /** Where to book, and the booking button's label (null: none given). */
    private String bookingUrl;
    private String bookingText;
    /** The logo of the place or its provider. */
    private IdObject logo;

    public IdObject getLogo()
    {
        return logo;
    }

    public Address getAddress()
    {
        return address;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getCellPhone()
    {
        return cellPhone;
    }

    public String getEmail()
    {
        return email;
    }

    public String getHomepage()
    {
        return homepage;
    }

    public String getBookingUrl()
    {
        return bookingUrl;
    }

    public String getBookingText()
    {
        return bookingText;
    }
}
