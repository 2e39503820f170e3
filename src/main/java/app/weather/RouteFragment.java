package app.weather;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;

import app.route.RouteMode;

/**
 * Navigation along an object's route, or recording a track with the route as its template. OoiAction first offers
 * these arguments to the track recorder page, and shows this screen when that page declines.
 */
public class RouteFragment extends RowsScreen
{
    private static final String ARG_TITLE = "title";
    private static final String ARG_MODE = "route_mode";
    private static final String ARG_OOI_ID = "ooi_id";
    private static final String ARG_PARAM = "param";
    private static final String ARG_REVERSE = "reverse";
    private static final String ARG_AUTO_START = "auto_start";

    public static RouteFragment newInstance(Context context, RouteMode.Mode mode, String ooiId, @Nullable String param,
                                            boolean reverse, boolean autoStart)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, context.getString(mode == RouteMode.Mode.NAVIGATION ?
                R.string.route_navigation : R.string.route_template));
        arguments.putString(ARG_MODE, mode.name());
        arguments.putString(ARG_OOI_ID, ooiId);
        arguments.putString(ARG_PARAM, param);
        arguments.putBoolean(ARG_REVERSE, reverse);
        arguments.putBoolean(ARG_AUTO_START, autoStart);
        RouteFragment fragment = new RouteFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        titleView.setText(requireArguments().getString(ARG_TITLE));
    }
}
