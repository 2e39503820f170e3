/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.utils;

import android.content.Context;
import android.os.StatFs;

public final class MemoryHelper
{
    /** Android's own rule: storage is low below 5 % of its size, at most 500 MB. */
    private static final int LOW_PERCENT = 5;
    private static final long LOW_MAX_BYTES = 500L * 1024 * 1024;

    private MemoryHelper()
    {
    }

    /** True when the free space where the app keeps its files is low. */
    public static boolean isLowStorage(Context context)
    {
        StatFs stats = new StatFs(context.getFilesDir().getPath());
        return stats.getAvailableBytes() < Math.min(stats.getTotalBytes() * LOW_PERCENT / 100, LOW_MAX_BYTES);
    }
}
