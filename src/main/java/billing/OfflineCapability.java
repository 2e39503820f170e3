package billing;

import android.content.Context;

import com.zendelix.aniidrumetiei.R;

public class OfflineCapability
{
    /**
     * The paywall sells in-app purchases, so it is enabled only where the app offers them.
     */
    public static boolean isPaywallEnabled(Context context)
    {
        return context.getResources().getBoolean(R.bool.in_app_purchases__enabled);
    }
}
