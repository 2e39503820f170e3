package com.zendelix.showcase.settings

/** How this launch relates to the installed version; [AppStartDetector] tells. */
sealed class AppStart

/** The first launch after the app was installed. */
class FirstInstallStart : AppStart()

/** The first launch after the app's version changed. */
class UpdateStart : AppStart()

/** Any other launch. */
class NormalStart : AppStart()
