/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk;

/** Receives the result of a request. */
public interface ResultListener<T>
{
    void onResult(T result);
}
