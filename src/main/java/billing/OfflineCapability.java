package billing;

import android.content.Context;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.Membership;

public class OfflineCapability
{
    /** Whether the app store reported billing as available; null until {@link #initialize} asked it. */
    private static volatile Boolean billingAvailable;

    /**
     * The paywall sells in-app purchases, so it is enabled only where the app offers them.
     */
    public static boolean isPaywallEnabled(Context context)
    {
        return context.getResources().getBoolean(R.bool.in_app_purchases__enabled);
    }

    /** Whether this app offers offline use at all (bought or not). */
    public static boolean isSupported(Context context)
    {
        return context.getResources().getBoolean(R.bool.offline__enabled);
    }

    /** Whether the offline (Pro) capability was bought on this device: the app store grants a Pro membership. */
    public static boolean isAvailable(Context context)
    {
        Membership granted = BillingStandIn.get(context).getGrantedMembership();
        return granted != null && granted.isProUser();
    }

    /** Connects to the app store and asks it whether billing is available. */
    public static void initialize(Context context)
    {
        billingAvailable = BillingStandIn.get(context).isBillingAvailable();
    }

    /**
     * A purchase can be offered: the app offers in-app purchases and the app store reports billing as available
     * (asked now if {@link #initialize} has not run).
     */
    public static boolean isPurchaseAvailable(Context context)
    {
        if (!context.getResources().getBoolean(R.bool.in_app_purchases__enabled)) {
            return false;
        }
        if (billingAvailable == null) {
            initialize(context);
        }
        return billingAvailable;
    }
}
