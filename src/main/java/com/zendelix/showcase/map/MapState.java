package com.zendelix.showcase.map;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * The map's camera: the point at the centre of the visible area and the zoom level (0 shows the whole world).
 */
public class MapState
{
    private final double latitude;
    private final double longitude;
    private final double zoom;

    public MapState(double latitude, double longitude, double zoom)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    /** A new LatLng on every call, since LatLng is mutable. */
    @NonNull
    public LatLng getCenter()
    {
        return new LatLng(latitude, longitude);
    }

    public double getZoom()
    {
        return zoom;
    }
}
