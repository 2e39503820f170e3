package device

import android.content.Context
import android.content.res.Configuration

/** Large notification icons are drawn white on the dark notifications of night mode. */
fun needsWhiteNotificationIcon(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
