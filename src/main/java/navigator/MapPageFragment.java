package navigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.showcase.framework.PageFragment;

/**
 * The "map" page: no content of its own, so the map behind the pages shows and takes the touches.
 */
public class MapPageFragment extends PageFragment
{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // Transparent and not clickable: touches fall through to the map
        return new FrameLayout(inflater.getContext());
    }
}
