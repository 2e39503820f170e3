/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.buddybeacon.BuddyBeaconMessage;

/** The data of an "other" object that shows a buddy's beacon. */
public class BuddyBeaconSnippetData extends OtherSnippetData
{
    private BuddyBeacon buddyBeacon;

    public BuddyBeacon getBuddyBeacon()
    {
        return buddyBeacon;
    }

    public static class BuddyBeacon
    {
        private String id;
        private BuddyBeaconMessage message;

        public String getId()
        {
            return id;
        }

        /** The last message, or null when the beacon has sent none. */
        public BuddyBeaconMessage getMessage()
        {
            return message;
        }
    }
}
