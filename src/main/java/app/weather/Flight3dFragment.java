/*
 * Shows a 3D flight screen for an object. newInstance stores the object id and title, and
 * onViewCreated puts the title in titleView before PlayerScreen adds the player surface and its
 * play row.
 */
package app.weather;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The 3D flight along an object's route (renderer stand-in). */
public class Flight3dFragment extends PlayerScreen
{
    private static final String ARG_OOI_ID = "ooi_id";
    private static final String ARG_TITLE = "title";

    public static Flight3dFragment newInstance(String ooiId, String title)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_OOI_ID, ooiId);
        arguments.putString(ARG_TITLE, title);
        Flight3dFragment fragment = new Flight3dFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // A missing title argument leaves the title empty.
        titleView.setText(requireArguments().getString(ARG_TITLE));
        super.onViewCreated(view, savedInstanceState);
    }
}
