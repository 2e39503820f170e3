/*
 * Shows a title that names which tour action happened, plus one tappable row with the tour's title
 * that opens the tour's detail screen. newInstance stores the tour id and the action.
 * onViewCreated sets the title at once, then loads the tour asynchronously before adding the row.
 */
package app.weather;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** Shown when a plan or a track became a route: says so and opens the route. */
public class TourActions extends RowsScreen
{
    private static final String ARG_TOUR_ID = "tour_id";
    private static final String ARG_ACTION = "tour_action";

    public enum TourAction
    {
        EDIT_TOUR,
        CONVERT_TRACK
    }

    public static TourActions newInstance(String tourId, TourAction action)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TOUR_ID, tourId);
        arguments.putSerializable(ARG_ACTION, action);
        TourActions fragment = new TourActions();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        String tourId = requireArguments().getString(ARG_TOUR_ID);
        titleView.setText(requireArguments().getSerializable(ARG_ACTION) == TourAction.EDIT_TOUR ?
                R.string.tour_action_edit : R.string.tour_action_convert);
        RepositoryManager.instance(requireContext()).loadOoi(tourId, OoiType.TOUR).async(tour -> {
            // The load may finish after the view is gone, and without this check the row would be
            // added to a layout no longer shown. A tour that fails to load leaves the screen with
            // only its title.
            if (tour != null && getView() != null) {
                addRow(rows, tour.getTitle(), v ->
                        getNavigator().navigateTo(ActionFragment.createDetail(tourId, OoiType.TOUR), null));
            }
        });
    }
}
