package app.data;

import android.content.Context;
import android.os.StatFs;

import androidx.annotation.Nullable;

import com.zendelix.showcase.offline.OfflineDownloads;

import java.io.File;

/** What is stored on the device for offline use ({@link OfflineDownloads}). */
public final class StorageInfo
{
    private StorageInfo()
    {
    }

    /** The bytes free for downloads in the app's external (else internal) files dir. */
    public static long bytesAvailable(Context context, boolean external)
    {
        File dir = external ? context.getExternalFilesDir(null) : context.getFilesDir();
        return new StatFs(dir.getPath()).getAvailableBytes();
    }

    public static boolean isDownloaded(Context context, String ooiId)
    {
        return getDownloadId(context, ooiId) != null;
    }

    /** The id of the download that holds the object; null when it is not downloaded. */
    @Nullable
    public static String getDownloadId(Context context, String ooiId)
    {
        File[] downloads = OfflineDownloads.getDirectory(context).listFiles();
        if (downloads != null) {
            for (File download : downloads) {
                if (new File(download, ooiId + ".json").isFile()) {
                    return download.getName();
                }
            }
        }
        return null;
    }
}
