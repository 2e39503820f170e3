package app.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.GlideRequests;
import com.zendelix.sdk.OAX;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import app.actions.DescriptionListener;
import binders.OoiDescriptionBinder;
import formatting.OoiFormatter;
import binders.SnippetBinder;

/** The views of the detail screen (content/verbose/views): each shows its part of the object and runs its actions on the screen. */
public final class DetailViews
{
    private DetailViews()
    {
    }

    /** Inflates the views into the container on the first call, then binds each with the object. */
    public static void bind(ActionFragment host, ViewGroup container, OoiDetailed object, OAX oax, GlideRequests glide, OoiFormatter formatter)
    {
        if (container.getChildCount() == 0) {
            LayoutInflater.from(container.getContext()).inflate(R.layout.view_detail_views, container, true);
        }
        ViewGroup views = (ViewGroup) container.getChildAt(0);
        DescriptionListener listener = action -> action.perform(host, object, null);
        for (int i = 0; i < views.getChildCount(); i++) {
            View view = views.getChildAt(i);
            if (view instanceof OoiDescriptionBinder) {
                ((OoiDescriptionBinder) view).setListener(listener);
                ((OoiDescriptionBinder) view).bind(oax, glide, formatter, object);
            }
            else {
                ((SnippetBinder) view).bind(oax, glide, formatter, object);
            }
        }
    }
}
