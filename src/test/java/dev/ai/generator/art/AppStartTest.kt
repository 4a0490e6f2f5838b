package dev.ai.generator.art

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import dev.ai.generator.art.ui.main.MainActivity
import dev.ai.generator.art.ui.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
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
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The page is loaded in onCreate; resumed, the start-up state sends the page its own calls.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).create().get()
        val webView = main.findViewById<WebView>(R.id.web_view)
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("file:///android_asset/ai-anime-art-web/anime-aiart-prompt.html?appname="))
        assertTrue(url, url.contains("&lang=en&light&"))
    }
}
