package pages

import android.content.Context
import android.content.DialogInterface
import android.webkit.WebView
import dev.ai.generator.art.ui.onboarding_activity.PrivacyAndTerms

/** The connection dialog's retry button: tries the page again (or shows the dialog again). */
class RetryListener(
    private val activity: PrivacyAndTerms,
    private val context: Context,
    private val webView: WebView,
    private val url: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.loadOrPrompt(context, webView, url)
    }
}
