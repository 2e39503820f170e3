/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.LogonOrganization;
import com.zendelix.sdk.objects.ooi.Membership;
import com.zendelix.sdk.objects.ooi.Permission;
import com.zendelix.sdk.objects.ooi.Subscription;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.snippet.RegionSnippet;
import com.zendelix.sdk.objects.ooi.snippet.UserSnippet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A community user with the profile data the app reads. */
public class User extends UserSnippet implements OoiDetailed
{
    private Membership membership;
    /** What the user bought, as the server lists it; the membership carries it. */
    private List<Subscription> subscriptions = new ArrayList<>();
    private boolean facilityResponsible;
    private List<String> connectedAccounts = new ArrayList<>();
    private List<RegionSnippet> regions = new ArrayList<>();
    private List<LogonOrganization> logonOrganizations = new ArrayList<>();
    private Map<OoiType, Set<Permission>> permissions = new HashMap<>();

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    /** The user's membership, or null when none is known. */
    public Membership getMembership()
    {
        return membership;
    }

    /**
     * A copy of this user holding the given membership as the app store grants it (null: none, the free level), with
     * the user's subscriptions behind it.
     */
    public User withMembership(Membership membership)
    {
        User copy = ObjectMappers.copy(this);
        copy.membership = (membership != null ? membership : new Membership()).withSubscriptions(subscriptions);
        return copy;
    }

    /** True when the user may be made responsible for facilities. */
    public boolean isFacilityResponsible()
    {
        return facilityResponsible;
    }

    /** The outside services (by name) the user has connected. */
    public List<String> getConnectedAccounts()
    {
        return connectedAccounts;
    }

    /** The user's favourite regions. */
    public List<RegionSnippet> getRegions()
    {
        return regions;
    }

    /** The organizations the user may log on as. */
    public List<LogonOrganization> getLogonOrganizations()
    {
        return logonOrganizations;
    }

    /** What the user may do, by content type. */
    public Map<OoiType, Set<Permission>> getPermissions()
    {
        return permissions;
    }
}
