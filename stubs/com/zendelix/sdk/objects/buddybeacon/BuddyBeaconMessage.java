/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.buddybeacon;

import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.ooi.snippet.UserSnippet;

/** The last position report a buddy's beacon sent. */
public class BuddyBeaconMessage
{
    private UserSnippet buddy;
    private ApiLocation point;
    private Double speed;
    private Integer batteryPercent;
    private Integer secondsAgo;
    private String expectNextDateTime;

    public UserSnippet getBuddy()
    {
        return buddy;
    }

    public ApiLocation getPoint()
    {
        return point;
    }

    /** The speed in metres per second, or null when not sent. */
    public Double getSpeed()
    {
        return speed;
    }

    public Integer getBatteryPercent()
    {
        return batteryPercent;
    }

    /** How long ago the message was sent, in seconds. */
    public Integer getSecondsAgo()
    {
        return secondsAgo;
    }

    /** When the next message is expected, or null when none is. */
    public String getExpectNextDateTime()
    {
        return expectNextDateTime;
    }
}
