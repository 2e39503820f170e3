package routeplanner;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.geojson.edit.Segment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The route being planned, shared by the activity and the route planner page for as long as the activity lives.
 */
public class RoutePlannerViewModel extends AndroidViewModel
{
    private final MutableLiveData<Segment> route = new MutableLiveData<>(new Segment(Collections.emptyList()));

    public RoutePlannerViewModel(@NonNull Application application)
    {
        super(application);
    }

    /** Whether leaving the app from a root page first asks on the route planner page. */
    public boolean isExitDialogEnabled()
    {
        return getApplication().getResources().getBoolean(R.bool.route_planner__exit_dialog_enabled);
    }

    /** The planned route, its points in order; empty until the first point is added. */
    public LiveData<Segment> getRoute()
    {
        return route;
    }

    public void addPoint(@NonNull ApiLocation point)
    {
        List<ApiLocation> points = new ArrayList<>(route.getValue().getPoints());
        points.add(point);
        route.setValue(new Segment(points));
    }
}
