/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.server;

import android.content.Context;

import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.snippet.BaseSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.weather.WeatherForecast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in for the maker's server: one JSON file that holds the content objects (users too), the signed-in
 * user's id, the forecasts by object id and the user's baskets, My Map and followed baskets. It is read when first
 * needed and written back on every change. Its path is the setting {@link #KEY_PATH} in the preferences
 * {@link #PREFERENCES}; by default the file {@link #FILE_NAME} in the app's files dir.
 */
public final class StandInServer
{
    public static final String PREFERENCES = "stand_in_server";
    public static final String KEY_PATH = "path";
    public static final String FILE_NAME = "stand-in-server.json";

    private static StandInServer current;

    private final File file;
    private final Data data;
    private String stamp;

    /** What the file holds. */
    static class Data
    {
        List<OoiDetailed> objects = new ArrayList<>();
        String currentUserId;
        Map<String, WeatherForecast> forecasts = new HashMap<>();
        /** The SDK's stored settings by name (e.g. CMS_ACTIVE_LOGON_ORGANIZATION). */
        Map<String, String> settings = new HashMap<>();
        /** The content-reach aspects the app has sent, oldest first. */
        List<String> contentReach = new ArrayList<>();
        /** The user's baskets (lists): the ids of their objects by basket id, the local MY_MAP basket too. */
        Map<String, List<String>> baskets = new HashMap<>();
        /** The ids of the objects on the user's My Map. */
        List<String> myMap = new ArrayList<>();
        /** The ids of the baskets the user follows. */
        List<String> starredBaskets = new ArrayList<>();
    }

    private StandInServer(File file)
    {
        this.file = file;
        try {
            data = file.exists() ? ObjectMappers.getSharedMapper().readValue(file, Data.class) : new Data();
        }
        catch (IOException e) {
            throw new IllegalStateException("Unreadable stand-in server file " + file, e);
        }
        stamp = stampOf(file);
    }

    /** When and how long the file was as last read or written; another writer changes it. */
    private static String stampOf(File file)
    {
        return file.lastModified() + ":" + file.length();
    }

    public static synchronized StandInServer get(Context context)
    {
        String path = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_PATH, null);
        File file = path != null ? new File(path) : new File(context.getFilesDir(), FILE_NAME);
        if (current == null || !current.file.equals(file) || !current.stamp.equals(stampOf(file))) {
            current = new StandInServer(file);
        }
        return current;
    }

    /** The server get(Context) last opened, for checks that have no context; null before the first get. */
    public static synchronized StandInServer current()
    {
        return current;
    }

    public synchronized List<OoiDetailed> getObjects()
    {
        return new ArrayList<>(data.objects);
    }

    /** The object with this id, or null. */
    public synchronized OoiDetailed find(String id)
    {
        for (OoiDetailed object : data.objects) {
            if (object.getId() != null && object.getId().equals(id)) {
                return object;
            }
        }
        return null;
    }

    /** Stores the object, replacing the one with its id. */
    public synchronized void put(OoiDetailed object)
    {
        data.objects.remove(find(object.getId()));
        data.objects.add(object);
        save();
    }

    /** Deletes the object with this id. */
    public synchronized void remove(String id)
    {
        data.objects.remove(find(id));
        save();
    }

    public synchronized String getCurrentUserId()
    {
        return data.currentUserId;
    }

    /** Makes the user with this id current (signed in); null signs out. */
    public synchronized void setCurrentUserId(String userId)
    {
        data.currentUserId = userId;
        save();
    }

    /** A sync sent the local changes of this type's objects: their unsynced flags are cleared. */
    public synchronized void markSynced(OoiType type)
    {
        boolean changed = false;
        for (OoiDetailed object : data.objects) {
            if (object.getType() == type && ((BaseSnippet) object).isUnsynced()) {
                ((BaseSnippet) object).setUnsynced(false);
                changed = true;
            }
        }
        if (changed) {
            save();
        }
    }

    /** The ids of the objects in the basket with this id; empty for an unknown basket. */
    public synchronized List<String> getBasketItems(String basketId)
    {
        List<String> items = data.baskets.get(basketId);
        return items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    public synchronized void putBasketItems(String basketId, List<String> items)
    {
        data.baskets.put(basketId, new ArrayList<>(items));
        save();
    }

    public synchronized List<String> getMyMap()
    {
        return new ArrayList<>(data.myMap);
    }

    public synchronized void putMyMap(List<String> ids)
    {
        data.myMap = new ArrayList<>(ids);
        save();
    }

    public synchronized List<String> getStarredBaskets()
    {
        return new ArrayList<>(data.starredBaskets);
    }

    public synchronized void putStarredBaskets(List<String> ids)
    {
        data.starredBaskets = new ArrayList<>(ids);
        save();
    }

    /** The forecast for the object with this id, or null. */
    public synchronized WeatherForecast getForecast(String ooiId)
    {
        return data.forecasts.get(ooiId);
    }

    /** The stored setting with this name, or null. */
    public synchronized String getSetting(String name)
    {
        return data.settings.get(name);
    }

    /** Receives content-reach aspects the app sends. */
    public synchronized void addContentReach(List<String> aspects)
    {
        data.contentReach.addAll(aspects);
        save();
    }

    private void save()
    {
        try {
            ObjectMappers.getSharedMapper().writeValue(file, data);
            stamp = stampOf(file);
        }
        catch (IOException e) {
            throw new IllegalStateException("Cannot write the stand-in server file " + file, e);
        }
    }
}
