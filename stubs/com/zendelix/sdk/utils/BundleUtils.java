/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.utils;

import android.os.Bundle;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.zendelix.sdk.api.ObjectMappers;

public final class BundleUtils
{
    private BundleUtils()
    {
    }

    /** Puts the model object into the bundle as its JSON text (written by ObjectMappers) under the key. */
    public static void put(Bundle bundle, String key, Object value)
    {
        try {
            bundle.putString(key, ObjectMappers.getSharedMapper().writeValueAsString(value));
        }
        catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Cannot write " + value + " to JSON", e);
        }
    }
}
