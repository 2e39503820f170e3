/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk;

import android.content.Context;

/** The SDK's entry object. */
public class OAX
{
    private final Context context;

    public OAX(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public Util util()
    {
        return new Util();
    }

    public static class Util
    {
        /** A request that runs the block and delivers no value. */
        public BaseRequest<Void> block(Runnable block)
        {
            return new BaseRequest<>(() -> {
                block.run();
                return null;
            });
        }
    }
}
