package com.zendelix.showcase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zendelix.aniidrumetiei.R;

/**
 * Opens the start search: the "search" page, through the main activity's deep link handling.
 */
public final class SearchLauncher
{
    private SearchLauncher()
    {
    }

    /** An intent for the main activity with the link {@code <scheme>://page/search}. */
    @NonNull
    public static Intent createIntent(@NonNull Context context)
    {
        Uri link = new Uri.Builder()
                .scheme(context.getString(R.string.deep_link__scheme))
                .authority("page")
                .appendPath("search")
                .build();
        // A running main activity on top receives the link in onNewIntent
        return new Intent(Intent.ACTION_VIEW, link)
                .setClass(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
