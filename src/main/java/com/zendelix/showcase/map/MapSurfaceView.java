/*
 * Keeps the camera in three mutable fields and changes it only through gestures. Every touch goes
 * to the pinch detector first, and to the tap and drag detector only while no pinch is in
 * progress. Changes go through cameraChanged, which redraws and reports a fresh MapState.
 * Projection uses a square pixel world of TILE_SIZE_DP·2^zoom: worldX and worldY turn degrees into
 * world pixels, while latitudeOf and wrapLongitude turn them back. fromScreen, moveCenterBy and
 * onDraw all offset from the padded centre in that world.
 */
package com.zendelix.showcase.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zendelix.aniidrumetiei.R;

/**
 * Stand-in for the Mapbox map view (tiles and styles are not rebuilt): a neutral surface with a grid that
 * moves with the camera and the word "Map". It keeps a Web Mercator camera, pans on drag, zooms on pinch and
 * turns taps into coordinates. The padding marks the visible area; the camera centre is its middle.
 */
class MapSurfaceView extends View
{
    /** What the surface reports to its fragment. */
    interface Callback
    {
        /**
         * Called once per single tap, with the coordinates under the finger as computed by
         * fromScreen.
         */
        void onTap(@NonNull LatLng latLng);

        /**
         * Called after each pan or zoom step, with a new MapState each time.
         */
        void onCameraChanged(@NonNull MapState mapState);
    }

    /**
     * Width and height of the whole world at zoom 0, in dp, before doubling per zoom level.
     */
    private static final double TILE_SIZE_DP = 512;
    /**
     * worldY clamps latitude to ±this value, so the log stays finite (sin would reach 1 at the
     * pole) and latitudeOf of world y 0 returns it.
     */
    private static final double MAX_LATITUDE = 85.05112878;
    /**
     * Upper bound for pinch zoom; the lower bound is 0.
     */
    private static final double MAX_ZOOM = 22;
    /**
     * Spacing of the grid lines in dp, at every zoom level.
     */
    private static final float GRID_STEP_DP = 64;

    private final Callback callback;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Paint gridPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String label;

    /**
     * Camera centre and zoom, copied from the given MapState and mutated by gestures only.
     */
    private double latitude;
    private double longitude;
    private double zoom;

    MapSurfaceView(Context context, @NonNull MapState camera, @NonNull Callback callback)
    {
        super(context);
        this.callback = callback;
        LatLng center = camera.getCenter();
        latitude = center.getLatitude();
        longitude = center.getLongitude();
        zoom = camera.getZoom();

        setBackgroundColor(0xFFE8E6E1);
        gridPaint.setColor(0xFFD3D0C8);
        gridPaint.setStrokeWidth(dp(1));
        labelPaint.setColor(0xFF8A877F);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
        label = context.getString(R.string.map__stand_in_label);
        setContentDescription(label);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e)
            {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                MapSurfaceView.this.callback.onTap(fromScreen(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                moveCenterBy(distanceX, distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // A scale factor of 2 adds log2(2) = 1 zoom level, and 0.5 subtracts 1. The result
                // is clamped to 0..MAX_ZOOM, so pinching further at a limit changes nothing and
                // reports nothing.
                double newZoom = Math.max(0, Math.min(MAX_ZOOM, zoom + Math.log(detector.getScaleFactor()) / Math.log(2)));
                if (newZoom != zoom) {
                    zoom = newZoom;
                    cameraChanged();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The pinch detector sees every event so it can start a pinch. While a pinch runs, the
        // gesture detector is skipped, so two fingers neither pan nor tap.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Claiming every event, the down included, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    /** The coordinates under a point of the view, in px. */
    @NonNull
    LatLng fromScreen(float x, float y)
    {
        double size = worldSize();
        double worldX = worldX(longitude, size) + (x - centerX());
        // y is clamped to the world's height, so a tap above or below the world gives the clamped
        // latitude, about ±85.05. x is not clamped, because wrapLongitude folds it back.
        double worldY = Math.max(0, Math.min(size, worldY(latitude, size) + (y - centerY())));
        return new LatLng(latitudeOf(worldY, size), wrapLongitude(worldX / size * 360 - 180));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Grid lines sit at fixed world positions, so they move with the camera.
        double size = worldSize();
        float step = dp(GRID_STEP_DP);
        // A grid line sits where world x is a multiple of step, so a line falls step units left of
        // the centre's remainder.
        float startX = centerX() - (float) (worldX(longitude, size) % step);
        float startY = centerY() - (float) (worldY(latitude, size) % step);
        // This moves back to the first line at or left of 0. With step 64 and startX 150,
        // ceil(150/64) is 3, so lines are drawn at -42, 22, 86 and onward.
        for (float x = startX - step * (int) Math.ceil(startX / step); x <= getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (float y = startY - step * (int) Math.ceil(startY / step); y <= getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        // ascent is negative, so subtracting half of ascent+descent centres the text vertically on
        // the camera centre.
        canvas.drawText(label, centerX(), centerY() - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
    }

    private void moveCenterBy(float dx, float dy)
    {
        double size = worldSize();
        // Scroll distances are the previous minus the current finger position. Adding them moves
        // the centre opposite to the finger, so the content follows it. Latitude stops at the
        // world's edge.
        double worldY = Math.max(0, Math.min(size, worldY(latitude, size) + dy));
        // Longitude is wrapped instead of clamped, so panning past 180 continues from -180.
        longitude = wrapLongitude((worldX(longitude, size) + dx) / size * 360 - 180);
        latitude = latitudeOf(worldY, size);
        cameraChanged();
    }

    private void cameraChanged()
    {
        invalidate();
        callback.onCameraChanged(new MapState(latitude, longitude, zoom));
    }

    private float centerX()
    {
        // This is the middle of the area inside the padding. For example, a width of 1000 with 200
        // right padding gives 400.
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY()
    {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private double worldSize()
    {
        // At zoom 0 on a density-2 screen this is 1024 px, and each zoom level doubles it.
        return dp((float) TILE_SIZE_DP) * Math.pow(2, zoom);
    }

    private float dp(float dp)
    {
        return dp * getResources().getDisplayMetrics().density;
    }

    private static double worldX(double longitude, double size)
    {
        return (longitude + 180) / 360 * size;
    }

    private static double worldY(double latitude, double size)
    {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        // This is Web Mercator y, from 0 at the top edge to size at the bottom. Latitude 0 gives
        // sin 0 and log 1 = 0, so the result is size/2.
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    private static double latitudeOf(double worldY, double size)
    {
        // This inverts worldY: worldY = size/2 gives sinh(0) = 0, which is latitude 0.
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / size))));
    }

    private static double wrapLongitude(double longitude)
    {
        // Java's % keeps the sign, hence the second +360 and %. For 190, ((370 % 360) + 360) % 360
        // is 10, and 10 - 180 gives -170. For -190, (-10 + 360) % 360 is 350, and 350 - 180 gives
        // 170.
        return ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
