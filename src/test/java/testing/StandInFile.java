package testing;

import android.content.Context;

import com.zendelix.sdk.api.server.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes and reads the stand-in server file of a test; JSON may be written with single quotes. */
public final class StandInFile
{
    private StandInFile()
    {
    }

    public static File file(Context context)
    {
        return new File(context.getFilesDir(), StandInServer.FILE_NAME);
    }

    public static void write(Context context, String json) throws IOException
    {
        Files.write(file(context).toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    public static String read(Context context) throws IOException
    {
        return new String(Files.readAllBytes(file(context).toPath()), StandardCharsets.UTF_8);
    }
}
