package com.zendelix.showcase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ApiLocation;

import java.util.Locale;

/** Intents to other apps (dialer, e-mail, browser, maps) and to the app's downloads page. */
public final class IntentHelper
{
    private IntentHelper()
    {
    }

    public static Intent createDialIntent(String phone)
    {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
    }

    /** A new e-mail to the address; null when no app writes one. */
    @Nullable
    public static Intent createEmailIntent(Context context, String email)
    {
        return resolved(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
    }

    /** The page in another app; null when no app opens it. */
    @Nullable
    public static Intent createUrlIntent(Context context, String url)
    {
        return resolved(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The app's downloads page, through its deep link. */
    public static Intent createDownloadsIntent(Context context)
    {
        Uri page = Uri.parse(context.getString(R.string.deep_link__scheme) + "://page/downloads");
        return new Intent(Intent.ACTION_VIEW, page).setClass(context, MainActivity.class);
    }

    /** The point in a map app (a geo: link marking it). */
    public static Intent createMapIntent(Context context, ApiLocation point)
    {
        String latLng = String.format(Locale.ROOT, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng + "?q=" + latLng));
    }

    @Nullable
    private static Intent resolved(Context context, Intent intent)
    {
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
