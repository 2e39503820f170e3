package com.zendelix.showcase.map;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zendelix.sdk.ResultListener;

import java.util.ArrayList;
import java.util.List;

import app.map.MapTargetFactory;

/**
 * Stand-in for the Mapbox map fragment (the renderer is not rebuilt): it shows a plain surface, keeps the camera
 * across recreation, holds a popup back until it is asked to show it, and hands out its MapInteraction once the
 * view exists.
 */
public class MapBoxFragment extends Fragment
{
    private static final String STATE_LATITUDE = "state_map_latitude";
    private static final String STATE_LONGITUDE = "state_map_longitude";
    private static final String STATE_ZOOM = "state_map_zoom";
    private static final String STATE_PENDING_POPUP = "state_map_pending_popup";

    /**
     * A handle on the live map, handed out by withMapInteraction once the map view exists.
     */
    public static class MapInteraction
    {
        private final MapBoxFragment fragment;

        MapInteraction(MapBoxFragment fragment)
        {
            this.fragment = fragment;
        }

        /** Holds a popup with this title back until showPendingPopup, e.g. while the splash screen is up. */
        public void setPendingPopup(@Nullable CharSequence title)
        {
            fragment.pendingPopup = title;
        }

        /** Shows the popup held back, if any, and forgets it. Does nothing when none is pending. */
        public void showPendingPopup()
        {
            TextView popupView = fragment.popupView;
            if (fragment.pendingPopup != null && popupView != null) {
                popupView.setText(fragment.pendingPopup);
                popupView.setVisibility(View.VISIBLE);
                fragment.pendingPopup = null;
            }
        }

        /** What the map is focused on (the last target), or null. */
        @Nullable
        public MapTargetFactory.MapTarget getSelection()
        {
            return fragment.target;
        }

        /** Focuses the map on the target, which becomes its selection. */
        public void setTarget(MapTargetFactory.MapTarget target)
        {
            fragment.target = target;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ResultListener<MapInteraction>> pendingRequests = new ArrayList<>();

    private MapState mapState = new MapState(0, 0, 0);
    @Nullable
    private CharSequence pendingPopup;
    @Nullable
    private MapTargetFactory.MapTarget target;
    @Nullable
    private MapSurfaceView surfaceView;
    @Nullable
    private TextView popupView;
    @Nullable
    private MapInteraction mapInteraction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mapState = new MapState(savedInstanceState.getDouble(STATE_LATITUDE),
                    savedInstanceState.getDouble(STATE_LONGITUDE), savedInstanceState.getDouble(STATE_ZOOM));
            pendingPopup = savedInstanceState.getCharSequence(STATE_PENDING_POPUP);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        FrameLayout root = new FrameLayout(inflater.getContext());
        surfaceView = new MapSurfaceView(inflater.getContext(), mapState, new MapSurfaceView.Callback() {
            @Override
            public void onTap(@NonNull LatLng latLng)
            {
                // A click no listener takes closes the popup, as on the real map.
                if (!onMapClicked(latLng) && popupView != null) {
                    popupView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCameraChanged(@NonNull MapState state)
            {
                mapState = state;
                onMapStateChanged(state);
            }
        });
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        popupView = new TextView(inflater.getContext());
        popupView.setPadding(padding, padding, padding, padding);
        popupView.setBackgroundColor(Color.WHITE);
        popupView.setTextColor(0xFF212121);
        popupView.setVisibility(View.GONE);
        popupView.setOnClickListener(v -> v.setVisibility(View.GONE));
        root.addView(popupView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mapInteraction = new MapInteraction(this);
        List<ResultListener<MapInteraction>> requests = new ArrayList<>(pendingRequests);
        pendingRequests.clear();
        for (ResultListener<MapInteraction> request : requests) {
            request.onResult(mapInteraction);
        }
    }

    @Override
    public void onDestroyView()
    {
        mapInteraction = null;
        surfaceView = null;
        popupView = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        LatLng center = mapState.getCenter();
        outState.putDouble(STATE_LATITUDE, center.getLatitude());
        outState.putDouble(STATE_LONGITUDE, center.getLongitude());
        outState.putDouble(STATE_ZOOM, mapState.getZoom());
        outState.putCharSequence(STATE_PENDING_POPUP, pendingPopup);
    }

    /**
     * Hands the map interaction to the callback on the main thread: at once when the map view exists, otherwise
     * once it is created.
     */
    public void withMapInteraction(ResultListener<MapInteraction> callback)
    {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> withMapInteraction(callback));
        }
        else if (mapInteraction != null) {
            callback.onResult(mapInteraction);
        }
        else {
            pendingRequests.add(callback);
        }
    }

    /** Pads the surface; the camera centre is the middle of what is left. */
    protected void setSurfacePadding(int left, int top, int right, int bottom)
    {
        if (surfaceView != null) {
            surfaceView.setPadding(left, top, right, bottom);
            surfaceView.invalidate();
        }
    }

    /** A tap on the map; true when it was handled. */
    protected boolean onMapClicked(@NonNull LatLng latLng)
    {
        return false;
    }

    /** The camera moved or zoomed. */
    protected void onMapStateChanged(@NonNull MapState mapState)
    {
    }
}
