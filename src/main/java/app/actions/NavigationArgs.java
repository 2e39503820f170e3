package app.actions;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

import java.util.List;

import navigator.Navigator;

/**
 * What {@link Navigator#navigate} is asked to open: a page type and, optionally, what the page should do next.
 */
public final class NavigationArgs
{
    private NavigationArgs()
    {
    }

    /** What the opened page should do. */
    public enum NavigationTarget
    {
        /** The page leads on to the login. */
        LOGIN_WITH_REDIRECT,
        /** The page opens the survey at the request data's "url". */
        OPEN_SURVEY,
        /** The page leads on to the feature it explains. */
        OPEN_FEATURE,
        /** The page leads on to the user's plans. */
        OPEN_PLANS,
        /** The page leads on to the list it explains. */
        OPEN_LIST
    }

    /** A request to open a page. */
    public static class NavigationRequest
    {
        private final Navigator.PageType pageType;
        @Nullable
        private final NavigationTarget target;
        @Nullable
        private final List<Pair<View, String>> sharedElements;
        @Nullable
        private final Bundle fragmentData;
        @Nullable
        private final OoiSnippet snippet;

        public NavigationRequest(@NonNull Navigator.PageType pageType)
        {
            this(pageType, null);
        }

        public NavigationRequest(@NonNull Navigator.PageType pageType, @Nullable NavigationTarget target)
        {
            this(pageType, target, null, null, null);
        }

        /**
         * @param sharedElements the views the page's transition starts from, or null (as for screens opened
         *                       without a view to start from)
         * @param fragmentData   data for the page, e.g. the survey's "url"
         * @param snippet        the teaser of the page
         */
        public NavigationRequest(@NonNull Navigator.PageType pageType, @Nullable NavigationTarget target,
                                 @Nullable List<Pair<View, String>> sharedElements, @Nullable Bundle fragmentData,
                                 @Nullable OoiSnippet snippet)
        {
            this.pageType = pageType;
            this.target = target;
            this.sharedElements = sharedElements;
            this.fragmentData = fragmentData;
            this.snippet = snippet;
        }

        @NonNull
        public Navigator.PageType getPageType()
        {
            return pageType;
        }

        @Nullable
        public NavigationTarget getTarget()
        {
            return target;
        }

        @Nullable
        public List<Pair<View, String>> getSharedElements()
        {
            return sharedElements;
        }

        @Nullable
        public Bundle getFragmentData()
        {
            return fragmentData;
        }

        @Nullable
        public OoiSnippet getSnippet()
        {
            return snippet;
        }
    }
}
