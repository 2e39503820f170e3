package util

import billing.MembershipType
import com.zendelix.sdk.objects.ooi.Membership

/** Checks on a user's membership. */
object MembershipUtils {

    /** True when the membership grants Pro Plus (its level is Pro Plus's or above). */
    @JvmStatic
    fun isProPlus(membership: Membership): Boolean = membership.level >= MembershipType.PRO_PLUS.level
}
