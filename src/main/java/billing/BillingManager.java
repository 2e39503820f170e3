package billing;

import androidx.lifecycle.LiveData;

/**
 * The app store's billing as the app sees it: the progress of a purchase and the membership a finished purchase
 * bought.
 */
public interface BillingManager
{
    /** Where a purchase stands. */
    enum PurchaseState
    {
        /** No purchase is running. */
        IDLE,
        PREPARING_PURCHASE,
        FINISHING_PURCHASE
    }

    LiveData<PurchaseState> getPurchaseState();

    /** The type a purchase just bought, delivered once; null otherwise. */
    LiveData<MembershipType> getPurchasedMembership();

    /** Reads the store's purchases again, so the signed-in user's membership matches them. */
    void refresh();
}
