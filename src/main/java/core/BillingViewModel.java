package core;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.data.CurrentUserStore;
import billing.BillingManager;
import billing.BillingStandIn;
import billing.MembershipType;

/**
 * The activity's billing: it reads the app store (the billing stand-in, see {@link BillingStandIn}).
 */
public class BillingViewModel extends AndroidViewModel implements BillingManager
{
    public BillingViewModel(@NonNull Application application)
    {
        super(application);
    }

    @Override
    public LiveData<PurchaseState> getPurchaseState()
    {
        return BillingStandIn.get(getApplication()).getPurchaseState();
    }

    @Override
    public LiveData<MembershipType> getPurchasedMembership()
    {
        return BillingStandIn.get(getApplication()).getPurchasedMembership();
    }

    @Override
    public void refresh()
    {
        // The store's purchases decide the signed-in user's membership.
        CurrentUserStore.refresh(getApplication());
    }
}
