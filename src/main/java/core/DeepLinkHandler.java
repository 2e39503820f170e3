package core;

import com.zendelix.sdk.objects.ooi.snippet.OoiType;

import app.weather.ActionFragment;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.showcase.framework.PageFragment;

import java.util.List;

/**
 * Opens pages from deep links ({@code <R.string.deep_link__scheme>://page/<pageType>}) and launcher shortcuts
 * (action {@link #ACTION_SHORTCUT} with the extra {@link #EXTRA_PAGE_TYPE}) through the navigation host.
 */
public class DeepLinkHandler
{
    public static final String ACTION_SHORTCUT = "com.zendelix.aniidrumetiei.action.SHORTCUT";
    public static final String EXTRA_PAGE_TYPE = "page_type";
    private static final String HOST_PAGE = "page";
    private static final String HOST_OOI = "ooi";

    private final String scheme;
    private final PageFragment.NavigationHost host;

    public DeepLinkHandler(Context context, PageFragment.NavigationHost host)
    {
        this.scheme = context.getString(R.string.deep_link__scheme);
        this.host = host;
    }

    /**
     * Opens the page (<scheme>://page/<pageType>) or the object's detail screen (<scheme>://ooi/<type>/<id>, the type's
     * raw value) the intent's link names; true when it was opened.
     */
    public boolean handleDeepLink(Activity activity, @Nullable Intent intent)
    {
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null || !scheme.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        List<String> segments = uri.getPathSegments();
        if (HOST_OOI.equals(uri.getHost()) && segments.size() == 2) {
            for (OoiType type : OoiType.values()) {
                if (type.mRawValue.equals(segments.get(0))) {
                    host.openFragment(ActionFragment.createDetail(segments.get(1), type), null);
                    return true;
                }
            }
        }
        return HOST_PAGE.equals(uri.getHost()) && segments.size() == 1 && host.openPageWithIntent(segments.get(0), intent);
    }

    /** Opens the page a launcher shortcut names; true when the host opened it. */
    public boolean handleShortcut(Activity activity, @Nullable Intent intent)
    {
        if (intent == null || !ACTION_SHORTCUT.equals(intent.getAction())) {
            return false;
        }
        String pageType = intent.getStringExtra(EXTRA_PAGE_TYPE);
        return pageType != null && host.openPageWithIntent(pageType, intent);
    }

    public static boolean hasFlag(@Nullable Intent intent, int flag)
    {
        return intent != null && (intent.getFlags() & flag) == flag;
    }

    /** The intent's extras plus its link's query parameters, or null when it has neither. */
    @Nullable
    public static Bundle extractBundle(@Nullable Intent intent)
    {
        if (intent == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            bundle.putAll(extras);
        }
        Uri uri = intent.getData();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }
        return bundle.isEmpty() ? null : bundle;
    }
}
