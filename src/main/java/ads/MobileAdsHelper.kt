/*
 * setImmersive hides the system bars, which a swipe shows again only for a moment, and keeps a
 * weak reference to the insets controller it used; reset shows the bars through that controller,
 * if not yet collected, and clears it.
 */
package ads

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.lang.ref.WeakReference

/** Immersive (full-screen) mode for the screen that shows full-screen ads. */
object MobileAdsHelper {
    private var controller: WeakReference<WindowInsetsControllerCompat>? = null

    /** On unless the starting intent's "immersive" extra says otherwise. */
    fun setImmersive(activity: Activity, enableWithIntentOverride: Boolean) {
        // The intent extra wins over the passed default; when it is off, nothing changes,
        // including any stored controller.
        if (!activity.intent.getBooleanExtra("immersive", enableWithIntentOverride)) return
        val insets = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        insets.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insets.hide(WindowInsetsCompat.Type.systemBars())
        controller = WeakReference(insets)
    }

    fun reset() {
        controller?.get()?.show(WindowInsetsCompat.Type.systemBars())
        controller = null
    }
}
