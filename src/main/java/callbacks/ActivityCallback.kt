package callbacks

import android.app.Activity
import android.content.Intent
import dev.ai.generator.art.ui.main.MainActivity
import startup.SplashViewModel.SplashState

/** Opens the screen that the splash state names (4: from the splash screen, which then closes). */
class ActivityCallback(private val activity: Activity, private val source: Int) : (SplashState) -> Unit {
    override fun invoke(state: SplashState) {
        if (state == SplashState.OPEN_MAIN && !activity.isFinishing) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}
