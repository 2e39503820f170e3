/*
 * Each start counts itself in the shared static RUNNING counter and saves on its own thread. save
 * looks the object up, picks the download folder, fetches the images one by one when asked, and
 * finally writes the object as JSON. Every start ends in a finally that uncounts it and stops the
 * service for its own startId.
 */
package com.zendelix.showcase.offline;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zendelix.sdk.OAGlide;
import com.zendelix.sdk.OAImage;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.verbose.Image;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.StorageInfo;

/**
 * Stores the object with the id in the extra "ooi_id" for offline use ({@link OfflineDownloads}), with its images
 * when the extra "should_save_media" is true, in the background. The object is written last, so a download counts
 * only once complete; an image that cannot be fetched is left out.
 */
public class SaveOfflineService extends Service
{
    private static final String TAG = "SaveOfflineService";
    /**
     * This is a counter, not a flag, because starts can overlap; isRunning stays true until the
     * last one finishes.
     */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    /** True while a download is being stored. */
    public static boolean isRunning()
    {
        return RUNNING.get() > 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String ooiId = intent.getStringExtra("ooi_id");
        boolean saveMedia = intent.getBooleanExtra("should_save_media", false);
        // Counting before the thread starts makes isRunning true as soon as the command is taken.
        RUNNING.incrementAndGet();
        new Thread(() -> {
            try {
                save(ooiId, saveMedia);
            }
            catch (IOException e) {
                Log.w(TAG, "Download of " + ooiId + " failed", e);
            }
            finally {
                RUNNING.decrementAndGet();
                // stopSelf with startId stops the service only if no later start has arrived, so
                // an overlapping save keeps it alive.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void save(String ooiId, boolean saveMedia) throws IOException
    {
        OoiDetailed object = StandInServer.get(this).find(ooiId);
        if (object == null) {
            // For an unknown id nothing is written and no folder is made.
            return;
        }
        String downloadId = StorageInfo.getDownloadId(this, ooiId);
        // The object's existing download id reuses its folder, so a new save overwrites the
        // earlier one in place. Otherwise a random UUID starts a new folder.
        File download = new File(OfflineDownloads.getDirectory(this), downloadId != null ? downloadId : UUID.randomUUID().toString());
        File images = new File(download, "images");
        // This creates the download folder too, so the JSON write below has a parent, even without
        // media.
        images.mkdirs();
        if (saveMedia) {
            for (Image image : object.getImages()) {
                try {
                    File fetched = OAGlide.with(this).downloadOnly().load(OAImage.builder(image.getId()).build().getUrl())
                            .submit().get();
                    // REPLACE_EXISTING lets a repeated save overwrite images already stored.
                    Files.copy(fetched.toPath(), new File(images, image.getId()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                catch (Exception e) {
                    Log.w(TAG, "Image " + image.getId() + " not stored", e);
                }
            }
        }
        ObjectMappers.getSharedMapper().writeValue(new File(download, ooiId + ".json"), object);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
