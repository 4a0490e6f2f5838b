package share

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import dev.ai.generator.art.ui.onboarding_activity.OnBoardingMainActivity
import java.net.URL

object ShareUtils {
    /** Opens an item that was shared as a link: its page, titled by its kind. */
    fun openSharedItem(context: Context, type: String, path: String) {
        val intent = Intent(context, OnBoardingMainActivity::class.java)
            .putExtra("fragment", "webview")
            .putExtra("args", bundleOf("url" to path, "title" to type, "params" to false))
        context.startActivity(intent)
    }

    /** A message to the app's support address. */
    fun emailIntent(subject: String): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@app.example"))
        .putExtra(Intent.EXTRA_SUBJECT, subject)

    fun readBytes(url: String): ByteArray = URL(url).openStream().use { it.readBytes() }
}
