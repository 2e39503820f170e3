package helpers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.sdk.objects.ooi.LogonOrganization;
import com.zendelix.sdk.objects.ooi.Permission;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.User;

import java.util.Collections;
import java.util.Set;

/**
 * Reads a user's organizations and permissions.
 */
public final class UserHelper
{
    private UserHelper()
    {
    }

    /** The organization with this id that the user may log on as; null when the user has none such. */
    @Nullable
    public static LogonOrganization getLogonOrganization(@NonNull User user, @Nullable String logonOrganizationId)
    {
        if (user.getLogonOrganizations() == null || logonOrganizationId == null) {
            return null;
        }
        for (LogonOrganization organization : user.getLogonOrganizations()) {
            if (organization != null && logonOrganizationId.equals(organization.getId())) {
                return organization;
            }
        }
        return null;
    }

    /** What the user may do with this content type; empty when nothing. */
    @NonNull
    public static Set<Permission> getPermissions(@NonNull User user, @NonNull OoiType type)
    {
        Set<Permission> permissions = user.getPermissions() != null ? user.getPermissions().get(type) : null;
        return permissions != null ? Collections.unmodifiableSet(permissions) : Collections.emptySet();
    }
}
