/*
 * Drives the splash screen through a state flow that starts at SHOWING. decideNextScreen, run in a
 * coroutine such as SplashCoroutine, waits SPLASH_MILLIS (1500 ms) and then sets OPEN_MAIN for
 * collectors. If the coroutine is cancelled during the wait, the state stays SHOWING.
 */
package startup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import storage.AppPreferences

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    enum class SplashState { SHOWING, OPEN_MAIN }

    @JvmField
    val appPreferences = AppPreferences(application)

    @JvmField
    val stateFlow = MutableStateFlow(SplashState.SHOWING)

    /** The logo stays for a moment, then the main screen opens. */
    suspend fun decideNextScreen() {
        delay(SPLASH_MILLIS)
        stateFlow.value = SplashState.OPEN_MAIN
    }

    companion object {
        const val SPLASH_MILLIS = 1500L
    }
}
