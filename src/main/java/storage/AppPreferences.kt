/*
 * Reads and writes settings and counters in one private SharedPreferences file under fixed key
 * strings. Most keys also have a second pair of names that only forward to the first, so both
 * spellings touch the same key. Setters use apply(): readers see the value at once, but the disk
 * write happens later and a failure is not reported.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/** The app's settings and counters, over its one preferences file. */
class AppPreferences(context: Context) {
    /**
     * Android hands out one SharedPreferences object per file name in a process, so every
     * AppPreferences instance sees the others' writes.
     */
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("ai.cartoon.art.generator", Context.MODE_PRIVATE)
    val preferences get() = prefs

    fun getLanguage(): String? = prefs.getString("LANGUAGE", "en")
    fun setLanguage(code: String) = prefs.edit().putString("LANGUAGE", code).apply()
    fun language() = getLanguage()

    /** How many times a premium prompt was shown: its parity picks the next prompt screen. */
    fun getOpenCount() = prefs.getInt("PREMIUM_PROMPT_COUNT", 0)
    fun setOpenCount(count: Int) = prefs.edit().putInt("PREMIUM_PROMPT_COUNT", count).apply()
    fun premiumPromptCount() = getOpenCount()
    fun setPremiumPromptCount(count: Int) = setOpenCount(count)

    fun getModeBUsage() = prefs.getInt("BETA_USAGE_COUNT", 0)
    fun setModeBUsage(count: Int) = prefs.edit().putInt("BETA_USAGE_COUNT", count).apply()
    fun betaUsageCount() = getModeBUsage()
    fun setBetaUsageCount(count: Int) = setModeBUsage(count)

    fun getModeDUsage() = prefs.getInt("DELTA_USAGE_COUNT", 0)
    fun setModeDUsage(count: Int) = prefs.edit().putInt("DELTA_USAGE_COUNT", count).apply()
    fun deltaUsageCount() = getModeDUsage()
    fun setDeltaUsageCount(count: Int) = setModeDUsage(count)

    fun getDefaultUsage() = prefs.getInt("OTHER_USAGE_COUNT", 0)
    fun setDefaultUsage(count: Int) = prefs.edit().putInt("OTHER_USAGE_COUNT", count).apply()
    fun otherUsageCount() = getDefaultUsage()
    fun setOtherUsageCount(count: Int) = setDefaultUsage(count)

    fun shouldShowAd() = prefs.getBoolean("ADS_ENABLED", true)
    fun isAdsEnabled() = shouldShowAd()

    fun setInAppReviewCount(count: Int) = prefs.edit().putInt("IN_APP_REVIEW_COUNT", count).apply()

    /**
     * Every instance returns the same id, made once when the companion is first used. It is never
     * stored, so each new process gets a new one.
     */
    fun getSessionId() = SESSION_ID

    private companion object {
        // One session a process.
        val SESSION_ID = UUID.randomUUID().toString()
    }
}
