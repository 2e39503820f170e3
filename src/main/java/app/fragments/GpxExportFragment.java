/*
 * Asks for confirmation before exporting. On the positive button, it reloads the object by the id
 * and type in its arguments, writes the route as a GPX file into the app's cache and offers it to
 * other apps through a chooser. The route comes from ElevationProfileFragment.geometry, so only
 * tours and tracks get track points; any other object exports an empty track segment. The click
 * callback uses only the activity, id and type captured while the dialog was built, not the
 * fragment itself.
 */
package app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ApiLocation;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.elevation.ElevationProfileFragment;
import dialogs.BaseDialogFragment;

/**
 * Asks to export the tour or track: on yes it writes the route as a GPX file into the cache dir's "gpx" folder and
 * shares it (ACTION_SEND) through the app's FileProvider ("<package>.fileprovider", res/xml/gpx_paths.xml).
 */
public class GpxExportFragment extends BaseDialogFragment
{
    public static GpxExportFragment newInstance(OoiDetailed object)
    {
        Bundle arguments = new Bundle();
        arguments.putString("ooi_id", object.getId());
        arguments.putSerializable("ooi_type", object.getType());
        GpxExportFragment fragment = new GpxExportFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Activity activity = requireActivity();
        String id = requireArguments().getString("ooi_id");
        OoiType type = (OoiType) requireArguments().getSerializable("ooi_type");
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.gpx_export)
                .setMessage(R.string.gpx_export_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.gpx_export_share, (dialog, which) -> RepositoryManager.instance(activity)
                        .loadOoi(id, type).async(object -> {
                            // A failed load gives null; then nothing is written or shared.
                            if (object != null) {
                                share(activity, object);
                            }
                        }))
                .create();
    }

    private static void share(Activity activity, OoiDetailed object)
    {
        // There is one file per object id, and exporting the same object again overwrites it.
        File file = new File(new File(activity.getCacheDir(), "gpx"), object.getId() + ".gpx");
        // Creates the folder on first use. If it is still missing, opening the stream fails and
        // the failure is rethrown below.
        file.getParentFile().mkdirs();
        // UTF-8 here matches the encoding declared in the XML header.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(gpx(object));
        }
        catch (IOException e) {
            // A write failure is not recovered from; it surfaces as an unchecked exception and
            // nothing is shared.
            throw new IllegalStateException("Cannot write " + file, e);
        }
        // The authority must match a FileProvider declared for the app, and the file must lie in a
        // folder its paths allow; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        // The read-permission flag lets the receiving app open the content URI without any storage
        // permission of its own.
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/gpx+xml").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, object.getTitle()));
    }

    /** The route as a GPX 1.1 track: the points in order, with their altitudes where known. */
    private static String gpx(OoiDetailed object)
    {
        // The title is HTML-escaped, so characters such as & or < cannot break the XML; a null
        // title becomes an empty name.
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<gpx version=\"1.1\" creator=\"Aniidrumetiei\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk><name>")
                .append(TextUtils.htmlEncode(object.getTitle() != null ? object.getTitle() : "")).append("</name><trkseg>\n");
        for (ApiLocation point : ElevationProfileFragment.geometry(object)) {
            // Locale.US keeps a dot as the decimal separator whatever the device locale. Seven
            // decimals round, for example, 45.123456789 to 45.1234568.
            gpx.append(String.format(Locale.US, "<trkpt lat=\"%.7f\" lon=\"%.7f\">", point.getLatitude(), point.getLongitude()));
            if (point.hasAltitude()) {
                // Points without an altitude still become track points, just without an ele
                // element. Altitude is rounded to tenths, so 1234.56 gives 1234.6.
                gpx.append(String.format(Locale.US, "<ele>%.1f</ele>", point.getAltitude()));
            }
            gpx.append("</trkpt>\n");
        }
        return gpx.append("</trkseg></trk>\n</gpx>\n").toString();
    }
}
