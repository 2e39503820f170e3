/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

/** A request to the stand-in server: async runs it and hands the result (null on failure) to the main thread. */
public class BaseRequest<T>
{
    private final Callable<T> work;

    public BaseRequest(Callable<T> work)
    {
        this.work = work;
    }

    public void async(@Nullable ResultListener<T> listener)
    {
        T result;
        try {
            result = work.call();
        }
        catch (Exception e) {
            result = null;
        }
        if (listener != null) {
            final T delivered = result;
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(delivered));
        }
    }
}
