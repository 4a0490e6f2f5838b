/*
 * Gives the settings screen one AppPreferences, made from the Application, that outlives
 * configuration changes along with the view model.
 */
package settingsmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import storage.AppPreferences

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val appPreferences = AppPreferences(application)
}
