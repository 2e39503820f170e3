package app.map;

import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

/** Builds what the map focuses on for an object. */
public final class MapTargetFactory
{
    private MapTargetFactory()
    {
    }

    public static MapTarget create(OoiDetailed object)
    {
        return new MapTarget(object);
    }

    /** An object the map focuses on. */
    public static class MapTarget
    {
        private final OoiDetailed object;

        MapTarget(OoiDetailed object)
        {
            this.object = object;
        }

        public String getName()
        {
            return object.getTitle();
        }
    }
}
