/*
 * The fragment is built through newInstance, which keeps only the object's id, and onCreateDialog
 * does all the work when the dialog is shown. It collects the user's own baskets from the server's
 * objects, marks which ones already hold the id, and shows them as a multi-choice list. Each
 * toggle sends one add or remove for that basket. After the update's callback runs, it asks for a
 * basket sync and posts a result on the parent manager under this dialog's tag.
 */
package app.actions;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.api.sync.BasketsRepository;
import com.zendelix.sdk.api.sync.Repository;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.util.ArrayList;
import java.util.List;

import dialogs.BaseDialogFragment;

/**
 * Puts the object on the signed-in user's lists (baskets) or takes it off: a list is checked while it holds the
 * object. Each change is stored at once and reported as the fragment result under the dialog's tag, with the
 * list's id ("basket_id").
 */
public class BookmarkDialogFragment extends BaseDialogFragment
{
    public static final String RESULT_BASKET_ID = "basket_id";
    private static final String ARG_OOI_ID = "ooi_id";

    /**
     * Only the id goes into the arguments; onCreateDialog reads it back, so the dialog never holds
     * the detailed object itself.
     */
    public static BookmarkDialogFragment newInstance(OoiDetailed object)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_OOI_ID, object.getId());
        BookmarkDialogFragment fragment = new BookmarkDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        String ooiId = requireArguments().getString(ARG_OOI_ID);
        RepositoryManager manager = RepositoryManager.instance(requireContext());
        // Only objects of type BASKET that the repository counts as owned content are offered;
        // with none, the dialog shows an empty list.
        List<OoiDetailed> baskets = new ArrayList<>();
        for (OoiDetailed object : StandInServer.get(requireContext()).getObjects()) {
            if (object.getType() == OoiType.BASKET && manager.utils().isOwnedContent(object)) {
                baskets.add(object);
            }
        }
        // Both arrays run parallel to baskets, so the index "which" given to the click callback
        // maps straight back to baskets.get(which).
        String[] titles = new String[baskets.size()];
        boolean[] checked = new boolean[baskets.size()];
        for (int i = 0; i < baskets.size(); i++) {
            titles[i] = baskets.get(i).getTitle();
            // The initial ticks come from the baskets repository's containment check, not from the
            // server objects' own data.
            checked[i] = manager.getBaskets().isContainedIn(baskets.get(i).getId(), ooiId);
        }
        // Manager and tag are read here, while the fragment is attached, because the callbacks
        // below run later.
        FragmentManager parent = getParentFragmentManager();
        String tag = getTag();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.menu_bookmark)
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> {
                    // The new check state picks the operation: ticking adds the object's id and
                    // unticking removes it, each for this one basket.
                    String basketId = baskets.get(which).getId();
                    manager.getBaskets().updateItems(basketId, isChecked ? BasketsRepository.Utils.BasketOp.ADD :
                            BasketsRepository.Utils.BasketOp.REMOVE, ooiId).async(basket -> {
                        // Sync and result happen only after the update's async step completes; the
                        // returned basket is not used, and only its id goes into the result.
                        manager.requestSync(Repository.Type.BASKETS);
                        Bundle result = new Bundle();
                        result.putString(RESULT_BASKET_ID, basketId);
                        parent.setFragmentResult(tag, result);
                    });
                })
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
