package com.zendelix.showcase.offline;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * The objects stored for offline use, in the app's files: one folder per download ("offline/<download id>") that
 * holds the object ("<ooi id>.json") and, when saved with its images, "images/<image id>".
 */
public final class OfflineDownloads
{
    private OfflineDownloads()
    {
    }

    public static File getDirectory(Context context)
    {
        return new File(context.getFilesDir(), "offline");
    }

    /** Deletes the downloads with these ids. */
    public static void remove(Context context, List<String> downloadIds)
    {
        for (String id : downloadIds) {
            delete(new File(getDirectory(context), id));
        }
    }

    private static void delete(File file)
    {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
