package billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.showcase.framework.PageFragment;
import com.zendelix.showcase.framework.views.StandardButton;

/**
 * The Pro page: what Pro offers and a button to buy it from the app store. The store (the billing stand-in) sells
 * nothing, so the page then says that the purchase is not available.
 */
public class ProLandingFragment extends PageFragment
{
    @Nullable
    private View statusView;

    public static ProLandingFragment newInstance()
    {
        return new ProLandingFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pro_landing, container, false);
        statusView = view.findViewById(R.id.pro_landing_status);
        StandardButton buyButton = view.findViewById(R.id.button_buy_pro);
        buyButton.setOnClickListener(this::onBuyClick);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        statusView = null;
    }

    private void onBuyClick(View view)
    {
        // A started purchase goes on in the store; its progress reaches the activity through BillingManager.
        boolean started = OfflineCapability.isPurchaseAvailable(requireContext()) &&
                BillingStandIn.get(requireContext()).purchase(MembershipType.PRO);
        if (statusView != null) {
            statusView.setVisibility(started ? View.GONE : View.VISIBLE);
        }
    }
}
