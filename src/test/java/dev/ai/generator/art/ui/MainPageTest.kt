/*
 * Robolectric tests that drive MainActivity through the messages its web page sends: send turns a
 * marker plus optional JSON into a navigation, and each test checks the JavaScript URL loaded
 * back, the activities started, and the counters written to shared preferences. setUp calls reset,
 * which clears the TestSupport state (prefs, events, connectivity) that every test shares. It then
 * stores SPLASH_DIALOG_COUNT 2, so startup starts no premium prompt. open stores flags before
 * launch and drains the started-activity queue, so later startedClasses calls return only what the
 * markers started. send and page both read main, so open must run before them.
 */
package dev.ai.generator.art.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.speech.RecognizerIntent
import dev.ai.generator.art.R
import dev.ai.generator.art.TestSupport.app
import dev.ai.generator.art.TestSupport.click
import dev.ai.generator.art.TestSupport.dialog
import dev.ai.generator.art.TestSupport.dialogText
import dev.ai.generator.art.TestSupport.events
import dev.ai.generator.art.TestSupport.idle
import dev.ai.generator.art.TestSupport.launch
import dev.ai.generator.art.TestSupport.loadedUrl
import dev.ai.generator.art.TestSupport.navigate
import dev.ai.generator.art.TestSupport.nextStarted
import dev.ai.generator.art.TestSupport.online
import dev.ai.generator.art.TestSupport.prefs
import dev.ai.generator.art.TestSupport.reset
import dev.ai.generator.art.TestSupport.startedClasses
import dev.ai.generator.art.TestSupport.webView
import dev.ai.generator.art.ui.main.MainActivity
import dev.ai.generator.art.ui.onboarding_activity.OnBoardingMainActivity
import dev.ai.generator.art.ui.premium.PremiumActivity
import dev.ai.generator.art.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainPageTest {
    /**
     * Set only by open; send and page read it, so a test that uses them before open fails on an
     * uninitialised lateinit.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        reset()
        // Opened often enough that no premium prompt covers the main screen.
        prefs.edit().putInt("SPLASH_DIALOG_COUNT", 2).apply()
    }

    private fun open(vararg flags: String): MainActivity {
        // Each flag is stored as true before launch, so MainActivity sees it during startup, as
        // with monthlySubscribed in premiumUserHasALimitPerMode.
        prefs.edit().apply { flags.forEach { putBoolean(it, true) } }.apply()
        main = launch(MainActivity::class.java)
        startedClasses()
        return main
    }

    /**
     * Uri.encode keeps quotes and braces in the payload, and an empty json leaves the bare marker.
     * The returned Boolean is whatever navigate reports, which the tests read as whether the
     * activity took the URL.
     */
    private fun send(marker: String, json: String = "") = navigate(main, "https://app.local/$marker" + Uri.encode(json))

    private fun page() = loadedUrl(main)

    @Test
    fun createRunsForFreeUserUntilTheDailyLimitThenPrompts() {
        // FREE_USE is set to 1, and DAILY_FREE_USAGES is still 0, so the first create goes
        // straight to the result page.
        prefs.edit().putInt("FREE_USE", 1).apply()
        open()
        assertTrue(send("create/", """{"mode":"modeA"}"""))
        assertEquals("modeA", main.viewModel.mode)
        assertEquals("javascript:gotoResultPage()", page())
        // Lets posted work run, so the ads are loaded before the usage count is raised.
        idle()
        // Two daily uses against an allowance of 1 puts both following creates past the limit.
        prefs.edit().putInt("DAILY_FREE_USAGES", 2).apply()
        send("create/", """{"mode":"modeA"}""")
        send("create/", """{"mode":"modeA"}""")
        idle()
        // Past the limit the page's create only loads the ads: both are still unshown.
        var rewarded = false
        main.rewardedAd!!.show(main) { rewarded = true }
        main.interstitialAd!!.show(main)
        // Showing a rewarded ad fires its reward callback, and a shown interstitial clears the
        // activity's reference.
        assertTrue(rewarded && main.interstitialAd == null)
        // The two over-limit creates start onboarding first and premium second, and each logs one
        // premium_triggered event.
        assertEquals(listOf(OnBoardingMainActivity::class.java.name, PremiumActivity::class.java.name), startedClasses())
        assertFalse(main.viewModel.showAds)
        assertEquals(2, events.count { it == "premium_triggered" })
    }

    @Test
    fun premiumUserHasALimitPerMode() {
        open("monthlySubscribed")
        // Set after the start, which resets the counts on a new day.
        prefs.edit().putInt("FREE_USE_BETA", 1).putInt("BETA_USAGE_COUNT", 2).putInt("FREE_USE_DELTA", 1).apply()
        send("create/", """{"mode":"modeD"}""")
        assertEquals("javascript:gotoResultPage()", page())
        send("regenerate")
        assertEquals("javascript:reloadPage()", page())
        send("create/", """{"mode":"modeB"}""")
        // The modeB limit shows as a dialog, and its close button dismisses it.
        val limit = dialog()!!
        click(limit, R.id.btn_close)
        assertFalse(limit.isShowing)
    }

    @Test
    fun offlineCreateAndRegenerateRunAgainOnRetry() {
        open()
        online(false)
        send("create/", """{"mode":"modeA"}""")
        // Offline, create does not run and shows a dialog with a retry button.
        val trial = dialog()!!
        // Connectivity is restored before retry, so retry runs the same create again and reaches
        // the result page.
        online(true)
        click(trial, R.id.btn_retry)
        assertEquals("javascript:gotoResultPage()", page())
        online(false)
        send("regenerate")
        online(true)
        click(dialog()!!, R.id.btn_retry)
        // A free user with ads on gets the ad popup after a retried regenerate.
        assertEquals("javascript:openAdPopup()", page())
    }

    @Test
    fun regenerateOpensTheAdPopupOnlyWhenAdsAreOn() {
        // With ads disabled, a free user's regenerate reloads the page instead of opening the ad
        // popup.
        prefs.edit().putBoolean("ADS_ENABLED", false).apply()
        open()
        send("regenerate")
        assertEquals("javascript:reloadPage()", page())
        // With 5 daily uses stored, the next regenerate starts onboarding instead of reloading.
        prefs.edit().putInt("DAILY_FREE_USAGES", 5).apply()
        send("regenerate")
        assertEquals(OnBoardingMainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun resultsCountPerModeForPremiumAndDailyForFreeUsers() {
        open()
        // The mode is set directly, without a create, so only the result counting is tested.
        main.viewModel.mode = "modeB"
        // A free user adds each usageCount to the daily total, 0 + 2 + 2 + 2 = 6, and leaves the
        // per-mode key untouched.
        for (i in 1..3) send("result-generated/", """{"usageCount":2}""")
        assertEquals(6, prefs.getInt("DAILY_FREE_USAGES", 0))
        assertEquals(0, prefs.getInt("BETA_USAGE_COUNT", 0))
        assertEquals(4, prefs.getInt("IN_APP_REVIEW_COUNT", 0))
        assertTrue(main.viewModel.isGenerating)

        // Once purchased, counts go to the key for the current mode (modeB to BETA, modeD to
        // DELTA, modeA to OTHER), and the daily total stays at 6.
        prefs.edit().putBoolean("purchased", true).apply()
        send("result-generated/", """{"usageCount":2}""")
        main.viewModel.mode = "modeD"
        send("result-generated/", """{"usageCount":1}""")
        main.viewModel.mode = "modeA"
        send("result-generated/", """{"usageCount":3}""")
        assertEquals(listOf(2, 1, 3, 6), listOf("BETA_USAGE_COUNT", "DELTA_USAGE_COUNT", "OTHER_USAGE_COUNT", "DAILY_FREE_USAGES").map { prefs.getInt(it, 0) })
    }

    @Test
    fun premiumPageMarkersPromptPurchaseAndClose() {
        open()
        // Two premium-page markers in a row start PremiumActivity and then onboarding.
        send("premium-page")
        send("premium-page")
        assertEquals(listOf(PremiumActivity::class.java.name, OnBoardingMainActivity::class.java.name), startedClasses())
        // buylifetime returns false from navigate.
        assertFalse(send("buylifetime"))
        // A monthly plan request sets no purchase flag when no store answers.
        send("premium/", """{"plan":"monthly"}""")
        idle()
        assertFalse(prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false))
        // close-premium returns to the prompt page, loaded with query parameters.
        assertTrue(send("close-premium"))
        assertTrue(page().startsWith("file:///android_asset/ai-anime-art-web/anime-aiart-prompt.html?appname="))
        // Events are filtered to premium_ events other than premium_triggered, leaving the two
        // proceeds and the close in order.
        assertEquals(listOf("premium_proceeded", "premium_proceeded", "premium_closed"), events.filter { it.startsWith("premium_") && it != "premium_triggered" })
    }

    @Test
    fun pageHelpers() {
        open()
        // The plus sign survives encoding, so the clipboard holds the text exactly, and a copied
        // toast follows.
        send("copy/", """{"text":"a cat + hat"}""")
        assertEquals("a cat + hat", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast())

        // In MainActivity, show-toast opens a dialog holding the message, and its positive button
        // dismisses it.
        send("show-toast/", """{"message":"Hello there"}""")
        val message = dialog()!!
        assertTrue(dialogText(message).contains("Hello there"))
        message.findViewById<android.view.View>(android.R.id.button1).performClick()
        idle()
        assertFalse(message.isShowing)

        send("speech")
        val speech = nextStarted()!!
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.action)
        // The recognizer result is handed back as if the speech activity returned RESULT_OK.
        shadowOf(main).receiveResult(speech, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("a \"red\" fox")))
        // Quotes in the spoken text are escaped before being passed to feedText, so a "red" fox
        // arrives as one JavaScript string literal.
        assertEquals("feedText(\"a \\\"red\\\" fox\")", shadowOf(webView(main)).lastEvaluatedJavascript)

        // The reload marker is taken on a host other than the one send uses, and navigate still
        // returns true.
        assertTrue(navigate(main, "http://studio.example/reload"))
        assertEquals("javascript:reloadPage()", page())
        // With APP_REOPEN set, load-home opens the prompt create page and clears the flag.
        prefs.edit().putBoolean("APP_REOPEN", true).apply()
        send("load-home")
        assertEquals("javascript:loadPage('prompt','create',true)", page())
        assertFalse(prefs.getBoolean("APP_REOPEN", true))
        send("give-token")
        // give-token passes the stored UUID and the usage counter's session id to
        // triggerEncryption.
        assertEquals("javascript:triggerEncryption({\"UUID\":\"${prefs.getString("UUID", null)}\",\"sessionId\":\"${main.viewModel.usageCounter.getSessionId()}\"})", page())
        send("navigate-back")
        assertEquals("javascript:closePage()", page())
        // Back is passed to the page as goBack instead of closing the activity.
        main.onBackPressed()
        assertEquals("javascript:goBack()", page())
        send("settings")
        assertEquals(SettingsActivity::class.java.name, nextStarted()!!.component!!.className)
        // The bundled result and prompt pages return false, leaving the WebView to load them, and
        // neither sets isGenerating.
        assertFalse(navigate(main, "file:///android_asset/ai-anime-art-web/anime-aiart-result.html"))
        assertFalse(navigate(main, "file:///android_asset/ai-anime-art-web/anime-aiart-prompt.html"))
        assertFalse(main.viewModel.isGenerating)

        prefs.edit().putString("monthly", "€2b;b2").apply()
        // When the premium page finishes loading, the stored monthly value is passed to
        // setIAPValues unchanged.
        shadowOf(webView(main)).webViewClient.onPageFinished(webView(main), "file:///android_asset/ai-anime-art-web/anime-premium-page/premium.html")
        assertEquals("javascript:setIAPValues('monthly', '€2b;b2')", page())
    }

    @Test
    fun exitAppAsksThenCloses() {
        open()
        // exit-app asks first, and only the confirm button finishes the activity and logs ExitApp.
        send("exit-app")
        click(dialog()!!, R.id.btn_confirm)
        assertTrue(main.isFinishing)
        assertTrue(events.contains("ExitApp"))
    }

    @Test
    fun malformedJsonIsOnlyLogged() {
        open()
        val before = page()
        // navigate still returns true for the truncated JSON; mode stays empty, no page is loaded,
        // and no dialog opens.
        assertTrue(send("create/", "{\"mode\":"))
        assertEquals("", main.viewModel.mode)
        assertEquals(before, page())
        assertNull(dialog())
    }
}
