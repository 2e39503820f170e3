/*
 * Ties the route planner panel to an activity-wide RoutePlannerViewModel. Map taps come in through
 * a listener that is registered only between onStart and onStop, and every change to the route
 * comes back through LiveData and redraws the whole point list. onResume reads and clears the exit
 * request from the arguments, the adapter's intent data and the activity's intent, then shows
 * RoutePlannerExitDialog under a fixed tag unless one is already up.
 */
package routeplanner;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.geojson.edit.Segment;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.showcase.framework.PageFragment;
import com.zendelix.showcase.map.MapFragment;
import com.zendelix.showcase.map.MapState;

import java.util.List;

import formatting.CoordinatesFormatter;
import formatting.OoiFormatter;
import mapevents.MapChange;
import navigator.FragmentAdapter;

/**
 * The "route_planner" page: a panel over the map listing the points of the route being planned. A tap on the map
 * adds a point. Opened with "show_exit_dialog"=true, it asks whether to close the app.
 */
public class RoutePlannerFragment extends PageFragment
{
    /**
     * Public so whoever opens the page can set it; it is read as a boolean in all three places
     * takeExitDialogRequest checks.
     */
    public static final String EXTRA_SHOW_EXIT_DIALOG = "show_exit_dialog";
    /**
     * hasDialog looks for this tag, so only one exit dialog is shown at a time.
     */
    private static final String TAG_EXIT_DIALOG = "route_planner_exit_dialog";

    /**
     * Set in onViewCreated, which runs before onStart registers mapListener, so map taps find it
     * set.
     */
    private RoutePlannerViewModel viewModel;
    /**
     * Both views are nulled in onDestroyView, so showRoute checks them first.
     */
    @Nullable
    private TextView emptyView;
    @Nullable
    private LinearLayout pointsLayout;

    /** Adds a route point where the map is tapped while the page is shown. */
    private final MapFragment.MapListener mapListener = new MapFragment.MapListener() {
        @Override
        public boolean onMapClicked(MapFragment mapFragment, @NonNull LatLng latLng)
        {
            // The tap's latitude and longitude become a new ApiLocation, which the view model
            // appends after the existing points.
            viewModel.addPoint(new ApiLocation(latLng.getLatitude(), latLng.getLongitude()));
            return true;
        }

        // Allows every snippet to be dragged; both info-window methods below return null.
        @Override
        public boolean canDragSnippet(MapFragment mapFragment, @NonNull OoiSnippet clusterItem, @NonNull LatLng latLng)
        {
            return true;
        }

        @Nullable
        @Override
        public View getMarkerInfoWindow(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker)
        {
            return null;
        }

        @Nullable
        @Override
        public View getSnippetInfoWindow(MapFragment mapFragment, @Nullable OoiSnippet clusterItem)
        {
            return null;
        }

        // The planner takes no other map event.
        @Override
        public void onMarkerClicked(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker)
        {
        }

        @Override
        public void onMarkerInfoWindowClosed(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker)
        {
        }

        @Override
        public void onClusterClicked(MapFragment mapFragment, @NonNull LatLng latLng, @NonNull List<OoiSnippet> clusterItems)
        {
        }

        @Override
        public void onSegmentClicked(MapFragment mapFragment, @Nullable Segment featureItem, @NonNull LatLng latLng)
        {
        }

        @Override
        public void onSnippetClicked(MapFragment mapFragment, @NonNull OoiSnippet clusterItem)
        {
        }

        @Override
        public void onSnippetDragged(MapFragment mapFragment, @Nullable OoiSnippet clusterItem, @Nullable LatLng oldLatLng, @NonNull LatLng newLatLng)
        {
        }

        @Override
        public void onSnippetLongClicked(MapFragment mapFragment, @NonNull OoiSnippet clusterItem)
        {
        }

        @Override
        public void onMarkerInfoWindowClicked(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker)
        {
        }

        @Override
        public void onSnippetInfoWindowClicked(MapFragment mapFragment, @NonNull OoiSnippet clusterItem)
        {
        }

        @Override
        public void onSnippetDragEnded(MapFragment mapFragment, @NonNull OoiSnippet clusterItem, @NonNull LatLng oldLatLng, @NonNull LatLng newLatLng)
        {
        }

        @Override
        public void onSnippetDragStarted(MapFragment mapFragment, @NonNull OoiSnippet clusterItem)
        {
        }

        @Override
        public void onUserLocationChanged(MapFragment mapFragment, @NonNull Location userLocation)
        {
        }

        @Override
        public void onMapStateChanged(MapFragment mapFragment, MapState mapState)
        {
        }

        @Override
        public void onMapChanged(MapFragment mapFragment, MapChange mapChange)
        {
        }

        @Override
        public void onSegmentLongClicked(MapFragment mapFragment, @Nullable Segment featureItem, @NonNull LatLng latLng)
        {
        }

        @Override
        public void onMapEvent(MapFragment mapFragment, MapFragment.MapEvent mapEvent)
        {
        }

        @Override
        public void onClusterLongClicked(MapFragment mapFragment, @NonNull LatLng latLng, @NonNull List<OoiSnippet> clusterItems)
        {
        }
    };

    public static RoutePlannerFragment newInstance()
    {
        RoutePlannerFragment fragment = new RoutePlannerFragment();
        // An empty Bundle makes getArguments() non-null even when nothing else is put in it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_route_planner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.route_planner_empty);
        pointsLayout = view.findViewById(R.id.route_planner_points);
        // Scoped to the activity, so the route outlives this page's view, and any later instance
        // of the page gets the same points.
        viewModel = new ViewModelProvider(requireActivity()).get(RoutePlannerViewModel.class);
        // Observed with the view's lifecycle, so the observer ends with the view; the current
        // route is delivered once the view is started, which fills the list on arrival.
        viewModel.getRoute().observe(getViewLifecycleOwner(), this::showRoute);
    }

    @Override
    public void onDestroyView()
    {
        // Dropped with the view; showRoute returns early while they are null.
        emptyView = null;
        pointsLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering in onStart and removing in onStop keeps the two calls balanced, so taps only
        // add points while the page is started.
        if (requireActivity() instanceof MapFragment.MapHost) {
            ((MapFragment.MapHost) requireActivity()).addMapListener(mapListener);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The request is taken before hasDialog is checked, so it is used up even when a dialog is
        // already showing, and no second copy opens.
        if (takeExitDialogRequest() && !hasDialog(TAG_EXIT_DIALOG)) {
            showDialog(new RoutePlannerExitDialog(), TAG_EXIT_DIALOG);
        }
    }

    @Override
    public void onStop()
    {
        if (requireActivity() instanceof MapFragment.MapHost) {
            ((MapFragment.MapHost) requireActivity()).removeMapListener(mapListener);
        }
        super.onStop();
    }

    private void showRoute(Segment route)
    {
        if (emptyView == null || pointsLayout == null) {
            return;
        }
        List<ApiLocation> points = route.getPoints();
        emptyView.setVisibility(points.isEmpty() ? View.VISIBLE : View.GONE);
        // Every change redraws all rows; with no points, only the empty view shows.
        pointsLayout.removeAllViews();
        CoordinatesFormatter coordinates = OoiFormatter.create(requireContext()).coordinates();
        for (int i = 0; i < points.size(); i++) {
            TextView pointView = new TextView(requireContext());
            // Rows count from 1: the third point, at i = 2, is shown as 3 with its formatted
            // coordinates.
            pointView.setText(getString(R.string.route_planner__point, i + 1,
                    coordinates.of(points.get(i).getLatitude(), points.get(i).getLongitude()).format()));
            pointsLayout.addView(pointView);
        }
    }

    /**
     * Whether the page was opened to ask before the app closes: "show_exit_dialog" in the arguments, in the intent
     * extras the adapter put under "intent_data", or in the activity's intent. The request is used up, so it is
     * not asked again on recreation or the next visit.
     */
    private boolean takeExitDialogRequest()
    {
        boolean requested = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            requested = take(arguments);
            Bundle intentData = arguments.getBundle(FragmentAdapter.ARG_INTENT_DATA);
            if (intentData != null) {
                // |= rather than ||, so take runs and clears the key even when the arguments
                // already asked.
                requested |= take(intentData);
            }
        }
        Intent intent = requireActivity().getIntent();
        // Cleared from the activity's intent as well, so a new page instance does not ask again.
        if (intent != null && intent.getBooleanExtra(EXTRA_SHOW_EXIT_DIALOG, false)) {
            intent.removeExtra(EXTRA_SHOW_EXIT_DIALOG);
            requested = true;
        }
        return requested;
    }

    private static boolean take(Bundle bundle)
    {
        // A missing key reads as false; removing it makes the next read false too.
        boolean requested = bundle.getBoolean(EXTRA_SHOW_EXIT_DIALOG, false);
        bundle.remove(EXTRA_SHOW_EXIT_DIALOG);
        return requested;
    }
}
