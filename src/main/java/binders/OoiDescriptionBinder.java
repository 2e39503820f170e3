package binders;

import com.zendelix.sdk.GlideRequests;
import com.zendelix.sdk.OAX;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import app.actions.DescriptionListener;
import formatting.OoiFormatter;

/** A view of the detail screen: it fills itself from the screen's object and sends its actions to the listener. */
public interface OoiDescriptionBinder
{
    void bind(OAX oax, GlideRequests glideRequests, OoiFormatter formatter, OoiDetailed detailed);

    void setListener(DescriptionListener listener);
}
