package com.zendelix.showcase.settings

import android.content.Context
import android.content.SharedPreferences
import com.zendelix.aniidrumetiei.R

/**
 * "Show once" flags by dialog key, and the counter of startup-dialog rounds that makes the survey due. Kept in
 * SharedPreferences.
 */
class DialogPreferences(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun incrementSurveyCounter() {
        preferences.edit().putInt(KEY_SURVEY_COUNTER, preferences.getInt(KEY_SURVEY_COUNTER, 0) + 1).apply()
    }

    /** True until [markShown] was called for the key. */
    fun shouldShow(key: String): Boolean = !preferences.getBoolean(SHOWN_PREFIX + key, false)

    fun isShown(key: String): Boolean = !shouldShow(key)

    /** Shows the key's dialog again. */
    fun clear(key: String) {
        preferences.edit().remove(SHOWN_PREFIX + key).apply()
    }

    fun markShown(key: String) {
        preferences.edit().putBoolean(SHOWN_PREFIX + key, true).apply()
    }

    /**
     * True once: when the counter has reached `R.integer.survey__launch_count`. The caller marks nothing, so the
     * survey marks itself shown when this returns true.
     */
    fun shouldShowSurvey(context: Context): Boolean {
        val due = preferences.getInt(KEY_SURVEY_COUNTER, 0) >= context.resources.getInteger(R.integer.survey__launch_count)
        if (!due || !shouldShow(KEY_SURVEY)) {
            return false
        }
        markShown(KEY_SURVEY)
        return true
    }

    companion object {
        private const val PREFERENCES = "dialog_preferences"
        private const val SHOWN_PREFIX = "shown_"
        private const val KEY_SURVEY_COUNTER = "survey_counter"
        private const val KEY_SURVEY = "survey"
    }
}
