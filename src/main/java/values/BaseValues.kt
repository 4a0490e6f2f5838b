/*
 * Builds the query string for the app's pages from the stored language and the current night-mode
 * setting.
 */
package values

import android.content.Context
import android.content.res.Configuration
import storage.AppPreferences

/** The query string that the app's pages are opened with. */
class BaseValues(context: Context) {
    private val appPreferences = AppPreferences(context)

    fun getParams(context: Context): String {
        // Keeps only the night bits of uiMode. Any value other than UI_MODE_NIGHT_YES, undefined
        // included, gives "light".
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val theme = if (night == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
        return "?appname=ai.cartoon.art.generator&lang=${appPreferences.getLanguage()}&$theme" +
            "&simcountry=in&versioncode=17&nameofapp=AI Cartoon Maker"
    }
}
