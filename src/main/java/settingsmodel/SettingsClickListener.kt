/*
 * Turns a tap on one settings row into its action. Each listener is built for a single row index,
 * and onClick dispatches on that index: it starts another screen, a share chooser, the store page
 * or a support e-mail, or it goes back. An index outside 0..7 matches no branch, so the tap does
 * nothing.
 */
package settingsmodel

import android.content.Intent
import android.net.Uri
import android.view.View
import dev.ai.generator.art.ui.languageset.SetLanguageActivity
import dev.ai.generator.art.ui.onboarding_activity.PrivacyAndTerms
import dev.ai.generator.art.ui.premium.PremiumActivity
import dev.ai.generator.art.ui.settings.SettingsActivity
import share.ShareUtils
import timber.log.Timber

/** The settings rows: 0 upgrade, 1 language, 2 share, 3 rate, 4 privacy, 5 terms, 6 contact, 7 back. */
class SettingsClickListener(private val activity: SettingsActivity, private val row: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            when (row) {
                0 -> activity.startActivity(Intent(activity, PremiumActivity::class.java))
                1 -> activity.startActivity(
                    Intent(activity, SetLanguageActivity::class.java).putExtra(SetLanguageActivity.FROM_SETTINGS, true)
                )
                2 -> activity.startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
                            Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + activity.packageName
                        ), null
                    )
                )
                3 -> activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                )
                // Rows 4 and 5 both open PrivacyAndTerms and differ only in the extra key, whose
                // value repeats the key.
                4 -> activity.startActivity(Intent(activity, PrivacyAndTerms::class.java).putExtra("privacy", "privacy"))
                5 -> activity.startActivity(Intent(activity, PrivacyAndTerms::class.java).putExtra("termsofuse", "termsofuse"))
                6 -> activity.startActivity(ShareUtils.emailIntent("AI Cartoon Maker"))
                7 -> activity.onBackPressed()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
