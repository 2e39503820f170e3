/* Stand-in for the app store's billing: always unpaid; only a test's own call sets a purchase. */
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zendelix.sdk.objects.ooi.Membership;

import java.util.Map;
import java.util.WeakHashMap;

import app.data.CurrentUserStore;

/**
 * Stand-in for the app store's billing (Google Play Billing is not part of this build). The store is reachable and
 * lists the Pro products, but it sells nothing: every purchase is refused and the app stays unpaid. Only a test's
 * own call to {@link #completePurchaseForTest} records a purchase; nothing in the app calls it. One store per
 * application, holding no purchase at first.
 */
public final class BillingStandIn
{
    private static final Map<Context, BillingStandIn> STORES = new WeakHashMap<>();

    private final Context context;
    private final MutableLiveData<BillingManager.PurchaseState> purchaseState =
            new MutableLiveData<>(BillingManager.PurchaseState.IDLE);
    private final MutableLiveData<MembershipType> purchasedMembership = new MutableLiveData<>();
    @Nullable
    private volatile MembershipType purchased;

    private BillingStandIn(Context context)
    {
        this.context = context;
    }

    public static BillingStandIn get(Context context)
    {
        Context application = context.getApplicationContext();
        synchronized (STORES) {
            BillingStandIn store = STORES.get(application);
            if (store == null) {
                store = new BillingStandIn(application);
                STORES.put(application, store);
            }
            return store;
        }
    }

    /** The store is reachable and has products (Pro and Pro Plus) to offer. */
    public boolean isBillingAvailable()
    {
        return true;
    }

    /** Asks the store to buy this membership. The stand-in store refuses every purchase: false. */
    public boolean purchase(MembershipType type)
    {
        return false;
    }

    /** The membership the store's purchases grant; null when unpaid. */
    @Nullable
    public Membership getGrantedMembership()
    {
        MembershipType type = purchased;
        return type != null ? new Membership(type.level, type.pro, type.title) : null;
    }

    public LiveData<BillingManager.PurchaseState> getPurchaseState()
    {
        return purchaseState;
    }

    public LiveData<MembershipType> getPurchasedMembership()
    {
        return purchasedMembership;
    }

    /**
     * For tests only: records a purchase of this type and runs the flow a real store would, each step in its own
     * main-looper message as a store's callbacks come: the state goes PREPARING_PURCHASE, FINISHING_PURCHASE, then
     * the signed-in user is refreshed with the granted membership, the bought type is delivered (then cleared to
     * null, so it is delivered once) and the state returns to IDLE.
     */
    @VisibleForTesting
    @MainThread
    public void completePurchaseForTest(MembershipType type)
    {
        purchased = type;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            purchaseState.setValue(BillingManager.PurchaseState.PREPARING_PURCHASE);
            main.post(() -> {
                purchaseState.setValue(BillingManager.PurchaseState.FINISHING_PURCHASE);
                main.post(() -> {
                    CurrentUserStore.refresh(context);
                    purchasedMembership.setValue(type);
                    purchasedMembership.setValue(null);
                    purchaseState.setValue(BillingManager.PurchaseState.IDLE);
                });
            });
        });
    }
}
