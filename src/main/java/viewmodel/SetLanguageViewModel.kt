/*
 * Holds the language choice for a settings screen and, once asked, writes each selected value to
 * the app preferences for as long as the view model lives.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import storage.AppPreferences

class SetLanguageViewModel(application: Application) : AndroidViewModel(application) {
    data class LanguageItem(val key: String, val name: String, val selected: Boolean)

    private val appPreferences = AppPreferences(application)
    val selectedLanguage = MutableStateFlow(appPreferences.getLanguage() ?: "en")
    /**
     * Each item's selected flag is fixed from the starting language. Later changes to
     * selectedLanguage do not rebuild this list.
     */
    val languages = MutableStateFlow(
        listOf("en" to "English", "fr" to "Français", "es" to "Español", "de" to "Deutsch", "hi" to "हिन्दी")
            .map { (key, name) -> LanguageItem(key, name, key == selectedLanguage.value) }
    )
    private var saving: Job? = null

    /** From now on, the selected language (and each one selected later) is the app's language. */
    fun saveSelectedLanguage() {
        // Only the first call starts a collector. A StateFlow replays its current value, so that
        // language is written at once, then each new one until viewModelScope is cancelled.
        if (saving == null) saving = viewModelScope.launch { selectedLanguage.collect { appPreferences.setLanguage(it) } }
    }
}
