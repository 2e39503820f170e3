package com.zendelix.showcase.settings

import android.content.Context

/** Whether the challenges tutorial (their knowledge page) was shown, kept in SharedPreferences. */
class ChallengeTutorialPrefs(context: Context) {

    private val preferences = context.getSharedPreferences("challenge_tutorial", Context.MODE_PRIVATE)

    fun isTutorialDone(): Boolean = preferences.getBoolean(KEY_DONE, false)

    fun setTutorialDone(done: Boolean) = preferences.edit().putBoolean(KEY_DONE, done).apply()

    private companion object {
        const val KEY_DONE = "tutorial_done"
    }
}
