/*
 * Extends the map fragment with a fullscreen flag, the page's MapStyle and its ContentInsets, and
 * forwards taps and camera changes to the hosting activity when that activity implements
 * MapListener. applyStyle stores the style and insets and turns the insets into surface padding:
 * toolbar height on top, bottom bar height below. It reports a MapChange only when a compared
 * field differs. onViewCreated applies the same padding again, so insets set before the view
 * exists still take effect. The fullscreen flag survives recreation through the saved state, and
 * each toggle is reported as a MapEvent.
 */
package com.zendelix.showcase.map;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zendelix.sdk.ResultListener;
import com.zendelix.sdk.objects.geojson.edit.Segment;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

import java.util.List;

import mapevents.MapChange;
import navigator.ContentInsets;

/**
 * The map behind every page. It keeps the fullscreen state and the style and insets the active page asks for,
 * and reports map events to its activity, which implements MapListener and fans them out.
 */
public class MapFragment extends MapBoxFragment
{
    /**
     * Bundle key for the fullscreen flag, saved beside the camera and popup keys the superclass
     * writes.
     */
    private static final String STATE_FULLSCREEN = "state_map_fullscreen";

    /** The map's event callbacks. */
    public interface MapListener
    {
        void onMarkerClicked(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker);

        void onMarkerInfoWindowClosed(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker);

        void onClusterClicked(MapFragment mapFragment, @NonNull LatLng latLng, @NonNull List<OoiSnippet> clusterItems);

        @Nullable
        View getMarkerInfoWindow(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker);

        @Nullable
        View getSnippetInfoWindow(MapFragment mapFragment, @Nullable OoiSnippet clusterItem);

        void onSegmentClicked(MapFragment mapFragment, @Nullable Segment featureItem, @NonNull LatLng latLng);

        /** True when the click was handled. */
        boolean onMapClicked(MapFragment mapFragment, @NonNull LatLng latLng);

        void onSnippetClicked(MapFragment mapFragment, @NonNull OoiSnippet clusterItem);

        void onSnippetDragged(MapFragment mapFragment, @Nullable OoiSnippet clusterItem, @Nullable LatLng oldLatLng, @NonNull LatLng newLatLng);

        void onSnippetLongClicked(MapFragment mapFragment, @NonNull OoiSnippet clusterItem);

        void onMarkerInfoWindowClicked(MapFragment mapFragment, @Nullable String featureID, @NonNull Marker marker);

        void onSnippetInfoWindowClicked(MapFragment mapFragment, @NonNull OoiSnippet clusterItem);

        void onSnippetDragEnded(MapFragment mapFragment, @NonNull OoiSnippet clusterItem, @NonNull LatLng oldLatLng, @NonNull LatLng newLatLng);

        void onSnippetDragStarted(MapFragment mapFragment, @NonNull OoiSnippet clusterItem);

        boolean canDragSnippet(MapFragment mapFragment, @NonNull OoiSnippet clusterItem, @NonNull LatLng latLng);

        void onUserLocationChanged(MapFragment mapFragment, @NonNull Location userLocation);

        void onMapStateChanged(MapFragment mapFragment, MapState mapState);

        void onMapChanged(MapFragment mapFragment, MapChange mapChange);

        void onSegmentLongClicked(MapFragment mapFragment, @Nullable Segment featureItem, @NonNull LatLng latLng);

        void onMapEvent(MapFragment mapFragment, MapEvent mapEvent);

        void onClusterLongClicked(MapFragment mapFragment, @NonNull LatLng latLng, @NonNull List<OoiSnippet> clusterItems);
    }

    /** What pages need from the activity to use the shared map. */
    public interface MapHost
    {
        /** Duplicate registrations are ignored. */
        void addMapListener(MapListener listener);

        void removeMapListener(MapListener listener);

        boolean isMapFullscreen();

        void setMapFullscreen(boolean fullscreen);

        void openFullscreenMap();

        void requestMapInteraction(ResultListener<MapBoxFragment.MapInteraction> callback);

        void setMapImportantForAccessibility(boolean important);
    }

    /** State changes of the map itself. */
    public enum MapEvent
    {
        FULLSCREEN_ENABLED,
        FULLSCREEN_DISABLED
    }

    /**
     * False on a fresh start; otherwise the value saved under STATE_FULLSCREEN.
     */
    private boolean fullscreen;
    /**
     * Both null until the first applyStyle; while contentInsets is null, applyPadding does
     * nothing.
     */
    @Nullable
    private MapStyle mapStyle;
    @Nullable
    private ContentInsets contentInsets;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fullscreen = savedInstanceState != null && savedInstanceState.getBoolean(STATE_FULLSCREEN);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Runs after the superclass has handed out the MapInteraction; the surface now exists, so
        // padding from insets set earlier can finally reach it.
        super.onViewCreated(view, savedInstanceState);
        applyPadding();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_FULLSCREEN, fullscreen);
    }

    public boolean isFullscreen()
    {
        return fullscreen;
    }

    /** Flips the fullscreen state and reports it to the activity. */
    public void toggleFullscreen()
    {
        fullscreen = !fullscreen;
        // The flag flips even when the activity is not a MapListener; only the report is skipped.
        MapListener listener = listener();
        if (listener != null) {
            listener.onMapEvent(this, fullscreen ? MapEvent.FULLSCREEN_ENABLED : MapEvent.FULLSCREEN_DISABLED);
        }
    }

    /** Shows the map fullscreen; nothing happens when it already is. */
    public void openFullscreen()
    {
        // Goes through toggleFullscreen so the activity still receives FULLSCREEN_ENABLED; when
        // the map is already fullscreen, no event is sent.
        if (!fullscreen) {
            toggleFullscreen();
        }
    }

    /**
     * Shows the map in the page's style, padded so that its centre is the middle of the area the toolbar and
     * the bottom bar leave free. A change of either is reported as a MapChange.
     */
    public void applyStyle(@NonNull MapStyle style, @NonNull ContentInsets insets)
    {
        // Computed before the fields are replaced. The first call always counts as a change. Later
        // calls compare only translucent, bottomBarVisible and toolbarHeight, so a style that
        // differs in other fields is stored and applied but not reported. Example: a toolbar going
        // from 56 to 64 is reported; a new style object with the same values is not.
        boolean changed = mapStyle == null || contentInsets == null
                || mapStyle.translucent != style.translucent
                || contentInsets.bottomBarVisible != insets.bottomBarVisible
                || contentInsets.toolbarHeight != insets.toolbarHeight;
        mapStyle = style;
        contentInsets = insets;
        // Padding is applied on every call, whether or not anything changed.
        applyPadding();

        MapListener listener = listener();
        if (changed && listener != null) {
            listener.onMapChanged(this, new MapChange(style, insets));
        }
    }

    @Override
    protected boolean onMapClicked(@NonNull LatLng latLng)
    {
        MapListener listener = listener();
        // False when there is no listener or the listener declines, which makes the superclass
        // hide the popup.
        return listener != null && listener.onMapClicked(this, latLng);
    }

    @Override
    protected void onMapStateChanged(@NonNull MapState mapState)
    {
        MapListener listener = listener();
        if (listener != null) {
            listener.onMapStateChanged(this, mapState);
        }
    }

    private void applyPadding()
    {
        // Returns while detached, since getResources needs a context, and before any insets are
        // known.
        if (contentInsets == null || getContext() == null) {
            return;
        }
        // The bottom inset is Material's bottom navigation height when the bar is visible, else 0;
        // this method always leaves left and right at 0.
        int bottom = contentInsets.bottomBarVisible
                ? getResources().getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_height)
                : 0;
        setSurfacePadding(0, contentInsets.toolbarHeight, 0, bottom);
    }

    @Nullable
    private MapListener listener()
    {
        // Resolved on each call rather than stored, so it follows the current activity and yields
        // null while detached or when the activity does not implement MapListener.
        return getActivity() instanceof MapListener ? (MapListener) getActivity() : null;
    }
}
