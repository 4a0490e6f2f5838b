/*
 * Each invoke builds a new ViewModelProvider.Factory whose one initializer makes a
 * SettingsViewModel from the Application in the creation extras. The !! throws if those extras
 * lack APPLICATION_KEY.
 */
package settingsmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/** Makes the factory of the settings screen's view model. */
object SettingsFactory : () -> ViewModelProvider.Factory {
    override fun invoke() = viewModelFactory {
        initializer { SettingsViewModel(this[APPLICATION_KEY]!!) }
    }
}
