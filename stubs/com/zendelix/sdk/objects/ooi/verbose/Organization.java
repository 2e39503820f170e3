/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.Contact;
import com.zendelix.sdk.objects.ooi.snippet.OrganizationSnippet;

public class Organization extends OrganizationSnippet implements OoiDetailed
{
    private Contact contact;
    private WebProfile webProfile = new WebProfile();

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    public Contact getContact()
    {
        return contact;
    }

    public WebProfile getWebProfile()
    {
        return webProfile;
    }

    /** The organization's pages on social networks (URLs). */
    public static class WebProfile
    {
        private String youtube;
        private String facebook;
        private String instagram;
        private String twitter;
        private String google;
        private String linkedIn;
        private String xing;

        public String getYoutube()
        {
            return youtube;
        }

        public String getFacebook()
        {
            return facebook;
        }

        public String getInstagram()
        {
            return instagram;
        }

        public String getTwitter()
        {
            return twitter;
        }

        public String getGoogle()
        {
            return google;
        }

        public String getLinkedIn()
        {
            return linkedIn;
        }

        public String getXing()
        {
            return xing;
        }
    }
}
