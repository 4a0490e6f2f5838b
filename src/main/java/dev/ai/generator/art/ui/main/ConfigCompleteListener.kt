/*
 * After a remote-config fetch, a failure is only logged; on success the values are activated, each
 * key is copied into the activity's shared preferences by its type, and refreshState runs.
 */
package dev.ai.generator.art.ui.main

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import timber.log.Timber

/** Activates a finished remote-config fetch and copies its values into the app's preferences. */
class ConfigCompleteListener(private val activity: MainActivity, private val action: Int) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) {
            Timber.e(task.exception, "remote config fetch failed")
            return
        }
        val config = Firebase.remoteConfig
        // This runs even if activation failed.
        config.activate().addOnCompleteListener {
            val editor = activity.sharedPreferences.edit()
            for (key in config.getKeysByPrefix("")) {
                // For example, STYLES_NUM fetched as 12 is stored through putInt as 12; keys in
                // neither set are stored as strings.
                when (key) {
                    in INT_KEYS -> editor.putInt(key, config.getLong(key).toInt())
                    in BOOLEAN_KEYS -> editor.putBoolean(key, config.getBoolean(key))
                    else -> editor.putString(key, config.getString(key))
                }
            }
            // apply updates the in-memory preferences at once, so refreshState already sees the
            // new values.
            editor.apply()
            activity.refreshState()
        }
    }

    private companion object {
        val INT_KEYS = setOf("FREE_USE", "FREE_USE_BETA", "FREE_USE_DELTA", "FREE_USE_OTHER", "STYLES_NUM", "LANGUAGE_COUNT")
        val BOOLEAN_KEYS = setOf("ADS_ENABLED")
    }
}
