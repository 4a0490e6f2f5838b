package dev.ai.generator.art.ui.main

import android.webkit.JavascriptInterface
import android.webkit.WebView

/** The page's `AndroidBridge`: a message posted from JavaScript is handled on the main thread. */
class WebAppInterface(
    private val activity: MainActivity,
    private val webView: WebView,
    private val callback: (String) -> Unit,
    private val onHandled: () -> Unit
) {
    @JavascriptInterface
    fun postMessage(message: String) {
        webView.post {
            if (!activity.isFinishing) {
                callback(message)
                onHandled()
            }
        }
    }
}
