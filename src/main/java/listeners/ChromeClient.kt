package listeners

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import dialog.LoadingDialog
import timber.log.Timber

/** The pages' WebChromeClient: logs their console and ends the spinner when a page has loaded. */
open class ChromeClient(private val which: Int) : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Timber.d("page console: %s", consoleMessage.message())
        return true
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (newProgress == 100) LoadingDialog.hide()
    }
}
