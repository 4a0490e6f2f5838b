package dev.ai.generator.art

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The host's launcher (not a test of the app): starts the app the way a user does, from the
 * launcher activity that the manifest names, and follows the screens it opens, printing each one,
 * the pages its WebViews load and the text of the dialogs it shows.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // What androidx.startup does on a device; Robolectric starts no manifest provider.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        while (intent != null && screens++ < 8) {
            val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(screen, intent).create()
            println("screen: ${screen.name}")
            views(controller.get().window.decorView).filterIsInstance<WebView>()
                .forEach { println("  page: ${shadowOf(it).lastLoadedUrl}") }
            controller.start().resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
                val text = views(dialog.window!!.decorView).filterIsInstance<TextView>().map { it.text }.filter { it.isNotEmpty() }
                println("  dialog: ${text.joinToString(" | ")}")
            }
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
