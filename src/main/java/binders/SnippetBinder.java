package binders;

import com.zendelix.sdk.GlideRequests;
import com.zendelix.sdk.OAX;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

import formatting.OoiFormatter;

/** A view that fills itself from an object as lists show it. */
public interface SnippetBinder
{
    void bind(OAX oax, GlideRequests glideRequests, OoiFormatter formatter, OoiSnippet snippet);
}
