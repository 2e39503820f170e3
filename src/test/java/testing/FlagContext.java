package testing;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/** The application context with one boolean resource set to a test's value. */
public class FlagContext extends ContextWrapper
{
    private final Resources resources;

    public FlagContext(Context base, int boolId, boolean value)
    {
        super(base);
        resources = withFlag(base.getResources(), boolId, value);
    }

    /** The resources with one boolean answered as the test says. */
    public static Resources withFlag(Resources real, int boolId, boolean value)
    {
        return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration())
        {
            @Override
            public boolean getBoolean(int id)
            {
                return id == boolId ? value : super.getBoolean(id);
            }
        };
    }

    @Override
    public Resources getResources()
    {
        return resources;
    }
}
