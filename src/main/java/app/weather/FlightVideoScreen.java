/*
 * Shows the flight video screen for a tour or track, built through the shared FACTORY instance.
 * create packs the object id and title into the arguments, and onViewCreated shows the title
 * before PlayerScreen adds the player surface and its play/pause row.
 */
package app.weather;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** Creates the 3D flight video of a tour or track (renderer stand-in). */
public class FlightVideoScreen extends PlayerScreen
{
    private static final String ARG_OOI_ID = "ooi_id";
    private static final String ARG_TITLE = "title";

    /**
     * One factory instance serves all callers; it holds no state.
     */
    public static final Factory FACTORY = new Factory();

    public static class Factory
    {
        public FlightVideoScreen create(String ooiId, OoiType type, String title)
        {
            Bundle arguments = new Bundle();
            arguments.putString(ARG_OOI_ID, ooiId);
            arguments.putString(ARG_TITLE, title);
            FlightVideoScreen screen = new FlightVideoScreen();
            screen.setArguments(arguments);
            return screen;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        titleView.setText(requireArguments().getString(ARG_TITLE));
        super.onViewCreated(view, savedInstanceState);
    }
}
