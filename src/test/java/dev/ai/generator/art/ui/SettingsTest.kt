/*
 * Robolectric tests for SettingsActivity, SetLanguageActivity and PrivacyAndTerms. settings clears
 * prefs and launches with LANGUAGE_COUNT and purchase flags, then the tests check which rows show
 * and which intents each row click starts. RecyclerView rows are reached through row, which
 * measures and lays out the list first. Language tests check that a choice is written to prefs
 * only once it is accepted, online or through the retry dialog, and that it becomes the locale
 * when settings next resumes. The privacy and terms tests check the URL loaded for each extra and
 * the offline dialog's two buttons.
 */
package dev.ai.generator.art.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import dev.ai.generator.art.R
import dev.ai.generator.art.TestSupport.app
import dev.ai.generator.art.TestSupport.dialog
import dev.ai.generator.art.TestSupport.events
import dev.ai.generator.art.TestSupport.idle
import dev.ai.generator.art.TestSupport.launch
import dev.ai.generator.art.TestSupport.online
import dev.ai.generator.art.TestSupport.prefs
import dev.ai.generator.art.TestSupport.reset
import dev.ai.generator.art.ui.languageset.SetLanguageActivity
import dev.ai.generator.art.ui.onboarding_activity.PrivacyAndTerms
import dev.ai.generator.art.ui.settings.SettingsActivity
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() = reset()

    /**
     * Clicked in this order: the back row starts nothing and finishes the activity, which is why
     * eight rows yield seven intents.
     */
    private val rows = listOf(R.id.upgrade_view, R.id.language_view, R.id.share_view, R.id.rate_view, R.id.privacy_view, R.id.terms_view, R.id.contact_view, R.id.back_view)

    private fun settings(vararg flags: String, languages: Int = 1): SettingsActivity {
        // Clears prefs first, so each launch sees only the given count and flags; a count of 1
        // hides the language row.
        prefs.edit().clear().putInt("LANGUAGE_COUNT", languages).apply { flags.forEach { putBoolean(it, true) } }.apply()
        return launch(SettingsActivity::class.java)
    }

    /** The list's row i, laid out as on a screen. */
    private fun RecyclerView.row(i: Int): View {
        // RecyclerView creates view holders only after a measure and layout pass, so without this
        // findViewHolderForAdapterPosition would return null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun SettingsActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun rowsShowByPurchaseAndLanguageCount() {
        // A free user with 3 languages sees the upgrade and language rows, and the version text
        // reads v1.2.11.
        val free = settings(languages = 3)
        assertEquals("v1.2.11", free.findViewById<TextView>(R.id.version_text).text)
        assertTrue(free.shown(R.id.upgrade_view))
        assertTrue(free.shown(R.id.language_view))
        assertFalse(settings(languages = 1).shown(R.id.language_view))
        for (flag in listOf("purchased", "monthlySubscribed", "sixMonthSubscribed", "fullAppConsumable", "appReviewLoginCheck")) {
            // Each purchase or review flag alone hides the upgrade row.
            assertFalse(flag, settings(flag).shown(R.id.upgrade_view))
        }
    }

    @Test
    fun eachRowOpensItsPlace() {
        val settings = settings(languages = 3)
        rows.forEach { settings.findViewById<View>(it).performClick() }
        // Started intents are popped until none are left and reversed into click order. Intents
        // with no component are named by their action.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        assertEquals(
            listOf("PremiumActivity", "SetLanguageActivity", Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, "PrivacyAndTerms", "PrivacyAndTerms", Intent.ACTION_SENDTO),
            started.map { it.component?.className?.substringAfterLast('.') ?: it.action }
        )
        assertTrue(started[1].getBooleanExtra(SetLanguageActivity.FROM_SETTINGS, false))
        // Rate opens the store page for this package.
        assertEquals("market://details?id=" + app.packageName, started[3].dataString)
        assertEquals(listOf("privacy", "termsofuse"), listOf(started[4].getStringExtra("privacy"), started[5].getStringExtra("termsofuse")))
        // Clicking the back row finishes settings.
        assertTrue(settings.isFinishing)
    }

    @Test
    fun chosenLanguageIsSavedAndAppliedOnResume() {
        val language = launch(SetLanguageActivity::class.java)
        val list = language.findViewById<RecyclerView>(R.id.language_list)
        assertEquals(5, list.adapter!!.itemCount)
        // Row 1 is the French entry: clicking it saves fr, and after idle it shows as checked.
        list.row(1).performClick()
        idle()
        assertEquals("fr", prefs.getString("LANGUAGE", null))
        assertTrue(list.row(1).findViewById<android.widget.RadioButton>(R.id.selected_mark).isChecked)
        // The back button logs page_drop.
        language.findViewById<View>(R.id.back_button).performClick()
        assertTrue(events.contains("page_drop"))

        launch(SettingsActivity::class.java)
        // Launching settings applies the saved fr both to the default locale and to AppCompat's
        // app locales.
        assertEquals("fr", Locale.getDefault().language)
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun offlineLanguageIsSavedOnlyOnRetry() {
        online(false)
        val closed = launch(SetLanguageActivity::class.java)
        val list = closed.findViewById<RecyclerView>(R.id.language_list)
        // Offline, a row click opens a dialog, and closing it finishes the activity with nothing
        // saved.
        list.row(2).performClick()
        dialog()!!.findViewById<View>(R.id.close_button).performClick()
        assertTrue(closed.isFinishing)
        assertNull(prefs.getString("LANGUAGE", null))

        launch(SetLanguageActivity::class.java).findViewById<RecyclerView>(R.id.language_list)
            .row(2).performClick()
        val retry = dialog()!!
        // Retry on the second instance dismisses the dialog and saves the row 2 choice, es.
        retry.findViewById<View>(R.id.retry_button).performClick()
        idle()
        assertFalse(retry.isShowing)
        assertEquals("es", prefs.getString("LANGUAGE", null))
    }

    @Test
    fun privacyAndTermsLoadTheirPagesOrAskToRetry() {
        // A null extra launches with neither privacy nor termsofuse; otherwise the extra's name is
        // also its value.
        fun page(extra: String?): PrivacyAndTerms = launch(PrivacyAndTerms::class.java, Intent(app, PrivacyAndTerms::class.java).apply { if (extra != null) putExtra(extra, extra) })
        fun url(activity: PrivacyAndTerms) = shadowOf(activity.findViewById<WebView>(R.id.privacy_web_view)).lastLoadedUrl
        assertEquals(
            "https://app-docs.example/wellness/privacy.php?appname=ai.cartoon.art.generator&lang=en&light&simcountry=in&versioncode=17&nameofapp=AI Cartoon Maker&apptitle=AI Cartoon Maker",
            url(page("privacy"))
        )
        assertTrue(url(page("termsofuse")).startsWith("https://app-docs.example/wellness/terms.php?appname="))
        // With neither extra, nothing is loaded.
        assertNull(url(page(null)))

        online(false)
        val offline = page("privacy")
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        // Offline, an AlertDialog titled no_connection_title appears and nothing is loaded.
        assertEquals(app.getString(R.string.no_connection_title), shadowOf(ask).title)
        assertNull(url(offline))
        online(true)
        // The positive button retries after connectivity returns and loads the privacy page.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(url(offline).contains("privacy.php"))

        online(false)
        val leave = page("termsofuse")
        // The negative button finishes the activity instead of retrying.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(leave.isFinishing)
    }
}
