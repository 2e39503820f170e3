package viewmodels;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.zendelix.showcase.settings.AppStart;

/**
 * The main activity's state that outlives its recreation.
 */
public class MainViewModel extends ViewModel
{
    @Nullable
    private AppStart startType;

    /** How this launch started (install, update or normal); null until the activity detected it. */
    @Nullable
    public AppStart getStartType()
    {
        return startType;
    }

    public void setStartType(@Nullable AppStart startType)
    {
        this.startType = startType;
    }
}
