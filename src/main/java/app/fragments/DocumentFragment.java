package app.fragments;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.zendelix.sdk.api.ObjectMappers;

import app.weather.WebViewFragment;

/** Shows a facility document (the argument "argument_document", as BundleUtils puts it) from its URL. */
public class DocumentFragment extends WebViewFragment
{
    @Override
    protected String url()
    {
        try {
            return ObjectMappers.getSharedMapper().readTree(requireArguments().getString("argument_document")).path("url").asText(null);
        }
        catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Unreadable document argument", e);
        }
    }
}
