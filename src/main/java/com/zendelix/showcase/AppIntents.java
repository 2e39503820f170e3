package com.zendelix.showcase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendelix.aniidrumetiei.R;

/** Intents that open the app on one of its pages. */
public final class AppIntents
{
    private AppIntents()
    {
    }

    /** Opens the page of the type through its deep link. */
    public static Intent createIntent(Context context, String pageType)
    {
        Uri page = Uri.parse(context.getString(R.string.deep_link__scheme) + "://page/" + pageType);
        return new Intent(Intent.ACTION_VIEW, page).setClass(context, MainActivity.class);
    }
}
