package dev.ai.generator.art

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/** Shared steps of the tests: the app as a user runs it under Robolectric. */
object TestSupport {
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences("ai.cartoon.art.generator", Context.MODE_PRIVATE)
    val events get() = FirebaseAnalytics.getInstance(app).events.map { it.first }

    /** A fresh app: no view-model factory of an earlier test, WorkManager as androidx.startup sets it up on a device, no stand-in state left. */
    fun reset() {
        // AndroidViewModelFactory keeps the first Application it saw; Robolectric makes one a test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        FirebaseAnalytics.getInstance(app).clear()
        Firebase.remoteConfig.setServerValues(emptyMap())
        Firebase.remoteConfig.reset()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    fun online(connected: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(
            if (connected) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            else null
        )
    }

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    fun webView(activity: Activity) = views(activity.window.decorView).filterIsInstance<WebView>().first()

    fun loadedUrl(activity: Activity): String = shadowOf(webView(activity)).lastLoadedUrl

    /** The page navigates to url: what its installed WebViewClient answers. */
    fun navigate(activity: Activity, url: String): Boolean {
        val webView = webView(activity)
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request).also { idle() }
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogText(dialog: Dialog): String =
        views(dialog.window!!.decorView).filterIsInstance<TextView>().joinToString(" | ") { it.text }

    fun click(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        idle()
    }

    /** Runs the main looper until the work of other threads has come true. */
    fun await(done: () -> Boolean) {
        repeat(100) { if (done()) return; Thread.sleep(50); idle() }
        throw AssertionError("timed out")
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** The activities started since the last call, oldest first (a class name, or the action). */
    fun startedClasses(): List<String> = generateSequence { nextStarted() }.map { it.component?.className ?: it.action!! }.toList().reversed()

    /** A server on this machine that serves a PNG image at every path; stopped by the caller. */
    fun imageServer(): Pair<HttpServer, String> {
        val png = ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        return server to "http://127.0.0.1:${server.address.port}/"
    }
}
