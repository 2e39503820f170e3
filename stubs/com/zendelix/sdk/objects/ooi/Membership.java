/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

import com.zendelix.sdk.api.ObjectMappers;

import java.util.ArrayList;
import java.util.List;

/** A user's membership: its levels, the Pro flag, its title and the subscriptions behind it. */
public class Membership
{
    private int level;
    private int businessLevel;
    private boolean proUser;
    private String title;
    private List<Subscription> subscriptions = new ArrayList<>();

    public Membership()
    {
    }

    /** A membership the app store grants (the stand-in billing store builds it from a purchase). */
    public Membership(int level, boolean proUser, String title)
    {
        this.level = level;
        this.proUser = proUser;
        this.title = title;
    }

    public int getLevel()
    {
        return level;
    }

    public int getBusinessLevel()
    {
        return businessLevel;
    }

    public boolean isProUser()
    {
        return proUser;
    }

    public String getTitle()
    {
        return title;
    }

    public List<Subscription> getSubscriptions()
    {
        return subscriptions;
    }

    /** A copy of this membership with these subscriptions behind it. */
    public Membership withSubscriptions(List<Subscription> subscriptions)
    {
        Membership copy = ObjectMappers.copy(this);
        copy.subscriptions = subscriptions;
        return copy;
    }
}
