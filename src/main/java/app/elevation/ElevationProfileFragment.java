/*
 * Loads a tour or track again by the id and type stored in its arguments and keeps the route
 * points that have an altitude. It draws them as a line of altitude over distance in a dialog laid
 * out like a detail module. The result arrives asynchronously in show, which does nothing once the
 * view is gone and shows a text instead when fewer than two points remain. ProfileView computes
 * the cumulative distances and the altitude range once, in its constructor, and onDraw scales both
 * to its size. GpxExportFragment uses geometry too, so it also decides which objects have a route
 * there.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.Tour;
import com.zendelix.sdk.objects.ooi.verbose.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dialogs.BaseDialogFragment;
import dimensions.DimensionExtensionsKt;

/** The altitude profile of a tour's or track's route: altitude over distance. */
public class ElevationProfileFragment extends BaseDialogFragment
{
    /**
     * Only the id and type go into the arguments; the fragment reloads the object itself when it
     * is shown.
     */
    public static ElevationProfileFragment newInstance(OoiDetailed object)
    {
        Bundle arguments = new Bundle();
        arguments.putString("ooi_id", object.getId());
        arguments.putSerializable("ooi_type", object.getType());
        ElevationProfileFragment fragment = new ElevationProfileFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The route's points of a tour or track; none for other objects. */
    public static List<ApiLocation> geometry(OoiDetailed object)
    {
        // Any other object, and null as well (instanceof is false for it), gives an empty list.
        return object instanceof Tour ? ((Tour) object).getGeometry() :
                object instanceof Track ? ((Track) object).getGeometry() : Collections.emptyList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_detail_module, container, false);
        ((TextView) view.findViewById(R.id.module_title)).setText(R.string.elevation_profile);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // The argument keys must match those written in newInstance. show receives the loaded
        // object, which may be null.
        RepositoryManager.instance(requireContext())
                .loadOoi(requireArguments().getString("ooi_id"), (OoiType) requireArguments().getSerializable("ooi_type"))
                .async(this::show);
    }

    private void show(@Nullable OoiDetailed object)
    {
        // The load is asynchronous, so the fragment may no longer have a view when the result
        // arrives; in that case nothing is added.
        View view = getView();
        if (view == null) {
            return;
        }
        List<ApiLocation> points = new ArrayList<>();
        // A failed load, which gives a null object, is treated like a route without points and
        // ends in the empty text.
        for (ApiLocation point : object != null ? geometry(object) : Collections.<ApiLocation>emptyList()) {
            if (point.hasAltitude()) {
                points.add(point);
            }
        }
        LinearLayout content = view.findViewById(R.id.module_content);
        // A single point gives no line and zero length, so fewer than two points with altitude
        // show the empty text instead.
        if (points.size() < 2) {
            TextView empty = new TextView(requireContext());
            empty.setText(R.string.elevation_profile_empty);
            content.addView(empty);
        }
        else {
            // The profile is always 160 dp tall and as wide as the module content.
            content.addView(new ProfileView(requireContext(), points), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimensionExtensionsKt.dpToPx(requireContext(), 160)));
        }
    }

    /** Draws altitude over the distance along the points, from the lowest to the highest altitude. */
    static class ProfileView extends View
    {
        /**
         * Cumulative distance of each point from the first, summed along the points in order. For
         * example, segments of 100 and 250 give 0, 100 and 350.
         */
        private final float[] distances;
        private final double[] altitudes;
        private final double lowest;
        private final double highest;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ProfileView(Context context, List<ApiLocation> points)
        {
            super(context);
            distances = new float[points.size()];
            altitudes = new double[points.size()];
            // These start values ensure the first altitude replaces both.
            double low = Double.MAX_VALUE;
            double high = -Double.MAX_VALUE;
            for (int i = 0; i < points.size(); i++) {
                // The last entry ends up as the total length, which onDraw maps to the full width.
                distances[i] = i == 0 ? 0 : distances[i - 1] + points.get(i - 1).distanceTo(points.get(i));
                altitudes[i] = points.get(i).getAltitude();
                low = Math.min(low, altitudes[i]);
                high = Math.max(high, altitudes[i]);
            }
            lowest = low;
            highest = high;
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width also serves as the inset in onDraw, so the line is not cut off at
            // the view's edges.
            paint.setStrokeWidth(DimensionExtensionsKt.dpToPx(context, 2));
            paint.setColor(ContextCompat.getColor(context, R.color.oa_black));
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            float length = distances[distances.length - 1];
            // When every altitude is equal the span would be zero. A range of 1 avoids dividing by
            // it, and the flat line is drawn at the bottom.
            double range = highest > lowest ? highest - lowest : 1;
            float inset = paint.getStrokeWidth();
            float width = getWidth() - 2 * inset;
            float height = getHeight() - 2 * inset;
            Path path = new Path();
            for (int i = 0; i < altitudes.length; i++) {
                // Distance maps linearly onto the width. If the total length is zero, every point
                // sits at the left edge.
                float x = inset + (length > 0 ? distances[i] / length * width : 0);
                // The value is flipped because canvas y grows downward, putting the lowest
                // altitude at the bottom. For example, with lowest 500, highest 900, altitude 700
                // and height 100, y = inset + (100 - 200/400*100) = inset + 50.
                float y = inset + (float) (height - (altitudes[i] - lowest) / range * height);
                if (i == 0) {
                    path.moveTo(x, y);
                }
                else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
