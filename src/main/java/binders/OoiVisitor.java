package binders;

import com.zendelix.sdk.GlideRequests;
import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** Receives one image of an object to load. */
public interface OoiVisitor
{
    void bindImage(GlideRequests glideRequests, String ooiId, String changedByClientAt, OoiType type, String imageId, ApiLocation point);
}
