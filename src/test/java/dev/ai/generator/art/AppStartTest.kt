/*
 * Robolectric tests of app start. The launcher entry must be the splash screen, which later hands
 * over to a main screen showing the prompt page. Each splash open must count itself, log an event,
 * sign in and wait before moving on.
 */
package dev.ai.generator.art

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import dev.ai.generator.art.ui.main.MainActivity
import dev.ai.generator.art.ui.splash.SplashActivity
import java.time.Duration
import android.widget.ImageView
import clients.AuthClient
import clients.UserClient
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun launcherOpensMainScreenWithPromptPage() {
        val app = RuntimeEnvironment.getApplication()
        // This is the launcher intent that the manifest names. The !! fails the test if there is
        // none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Advances the main looper's clock by two seconds, so the splash screen's delayed start of
        // the main screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The page is loaded in onCreate; resumed, the start-up state sends the page its own calls.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).create().get()
        val webView = main.findViewById<WebView>(R.id.web_view)
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("file:///android_asset/ai-anime-art-web/anime-aiart-prompt.html?appname="))
        // The default language "en" and Robolectric's non-night configuration give these parts of
        // the query that BaseValues builds.
        assertTrue(url, url.contains("&lang=en&light&"))
    }

    @Test
    fun splashCountsOpensSignsInAndWaitsBeforeTheMainScreen() {
        // Preferences survive reset, so the stored count goes 1 then 2, and the reopen event
        // carries the same number.
        for (open in 1..2) {
            TestSupport.reset()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val logo = splash.findViewById<ImageView>(R.id.logo_view)
            // A drawn logo is taken as the sign that the splash start-up work has run.
            TestSupport.await { logo.drawable != null }
            assertEquals(open, TestSupport.prefs.getInt("SPLASH_DIALOG_COUNT", 0))
            val opened = FirebaseAnalytics.getInstance(splash).events.last { it.first == "app_reopened" }
            assertEquals(open, opened.second!!.getInt("individual_count"))
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(TestSupport.prefs.getBoolean("APP_REOPEN", false))
        assertTrue(splash.getSharedPreferences(splash.packageName, 0).getBoolean("introductoryshow", false))
        // The anonymous sign-in task must finish with the user id that the user client holds.
        val signIn = (splash.authClientLazy.value as AuthClient).getTask()
        TestSupport.await { signIn.isComplete }
        assertEquals((splash.userClientLazy.value as UserClient).userId, signIn.result)
        // Brackets the delay before the main screen: the splash is not finishing after 1000 ms of
        // looper time, and is finishing by 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(splash.isFinishing)
    }
}
