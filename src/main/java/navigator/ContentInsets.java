/*
 * Immutable pair of values telling how much of the map the page content covers, made only through
 * the nested builder; its setters chain, and a field left unset gives false or 0 in the built
 * object.
 */
package navigator;

/**
 * What the page content leaves of the map: the toolbar on top and, when shown, the bottom bar.
 */
public class ContentInsets
{
    public final boolean bottomBarVisible;
    public final int toolbarHeight;

    private ContentInsets(boolean bottomBarVisible, int toolbarHeight)
    {
        this.bottomBarVisible = bottomBarVisible;
        this.toolbarHeight = toolbarHeight;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private boolean bottomBarVisible;
        private int toolbarHeight;

        public Builder bottomBarVisible(boolean bottomBarVisible)
        {
            this.bottomBarVisible = bottomBarVisible;
            return this;
        }

        public Builder toolbarHeight(int toolbarHeight)
        {
            this.toolbarHeight = toolbarHeight;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * build several.
         */
        public ContentInsets build()
        {
            return new ContentInsets(bottomBarVisible, toolbarHeight);
        }
    }
}
