package app.route;

/** How the route screen uses its route. */
public final class RouteMode
{
    private RouteMode()
    {
    }

    public enum Mode
    {
        /** Guides along the route. */
        NAVIGATION,
        /** Records a track with the route as its template. */
        TEMPLATE
    }
}
