package ui

import android.content.Context
import android.content.res.Configuration

/** True when the context's configuration is in night (dark) UI mode. */
fun isDarkTheme(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
