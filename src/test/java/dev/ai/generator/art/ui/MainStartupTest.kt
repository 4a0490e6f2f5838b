/*
 * Robolectric tests for what MainActivity does as it starts. They cover first-launch setup and
 * open counting, the WebView wiring and its three message routes, the offline retry dialog,
 * premium prompts chosen by SPLASH_DIALOG_COUNT, the one-time offer, daily resets with remote
 * config, ad loading and the save-state handler. Each test launches one or more fresh activities
 * against the same TestSupport prefs, which reset clears before each test. Launches happen in
 * sequence, so counts written by one launch drive the next: the second launch in
 * firstLaunchSetsUpOnceAndCountsEachOpen sees the first's UUID, and the third open in
 * reopenedAppShowsTheOneTimeOfferTwice sees two earlier offers.
 */
package dev.ai.generator.art.ui

import android.app.NotificationManager
import android.content.Intent
import androidx.work.WorkManager
import com.aravind.onetimepurchase.PremiumOneTime
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.MobileAds
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.ktx.remoteConfig
import dev.ai.generator.art.R
import dev.ai.generator.art.TestSupport.app
import dev.ai.generator.art.TestSupport.click
import dev.ai.generator.art.TestSupport.dialog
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
import dev.ai.generator.art.ui.main.AdsInitializationListener
import dev.ai.generator.art.ui.main.InitAdsRewardFullScreenCallback
import dev.ai.generator.art.ui.main.MainActivity
import dev.ai.generator.art.ui.main.MainActivityWebViewClient
import dev.ai.generator.art.ui.main.OneTimePurchaseCallback
import dev.ai.generator.art.ui.main.UiState
import dev.ai.generator.art.ui.main.WebAppInterface
import dev.ai.generator.art.ui.onboarding_activity.OnBoardingMainActivity
import dev.ai.generator.art.ui.premium.PremiumActivity
import dev.ai.generator.art.ui.worker.NotificationWorker
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.runBlocking
import listeners.ChromeClient
import onetime.OneTimeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainStartupTest {
    @Before
    fun setUp() = reset()

    /**
     * Each call launches a new MainActivity on the shared prefs. Tests pass their own intent to
     * carry extras such as the one-time notification flag.
     */
    private fun main(intent: Intent = Intent(app, MainActivity::class.java)) = launch(MainActivity::class.java, intent)

    @Test
    fun firstLaunchSetsUpOnceAndCountsEachOpen() {
        // The first open creates a UUID and the default notification channel, marks the home URL
        // with pass=1, and subscribes to the two topics.
        val first = main()
        val uuid = prefs.getString("UUID", null)
        assertNotNull(uuid)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("default"))
        assertTrue(first.viewModel.url.endsWith("&apppage=home&pass=1"))
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(listOf("ai.cartoon.art.generator_en", "ai.cartoon.art.generator")))
        // A second open counts total_appload up to 2, keeps the same UUID and drops pass=1.
        val second = main()
        assertEquals(2, prefs.getInt("total_appload", 0))
        assertEquals(uuid, prefs.getString("UUID", null))
        assertFalse(second.viewModel.url.contains("&pass=1"))
        // With purchased and FIRST_TIME_LAUNCH set, the third open leaves exactly one
        // NotificationWorker enqueued under its tag.
        prefs.edit().putBoolean("purchased", true).putBoolean("FIRST_TIME_LAUNCH", true).apply()
        main()
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorker::class.java.name).get().size)
    }

    @Test
    fun pageMessagesReachTheApp() {
        val main = main()
        val webView = shadowOf(webView(main))
        assertTrue(webView.webViewClient is MainActivityWebViewClient)
        assertTrue(webView.webChromeClient is ChromeClient)
        // Universal file URL access is off for the page.
        assertFalse(webView(main).settings.allowUniversalAccessFromFileURLs)
        // Drains activities started during launch, so the list below holds only those caused by
        // the three messages.
        startedClasses()
        assertTrue(navigate(main, "https://app.local/settings"))
        assertTrue(navigate(main, "links://app/feedback"))
        (webView.getJavascriptInterface("AndroidBridge") as WebAppInterface).postMessage("links://app/premium")
        idle()
        assertEquals(
            listOf("dev.ai.generator.art.ui.settings.SettingsActivity", OnBoardingMainActivity::class.java.name, OnBoardingMainActivity::class.java.name),
            startedClasses()
        )
    }

    @Test
    fun offlineStartWaitsForRetryOnline() {
        online(false)
        val main = main()
        val trial = dialog()!!
        // Offline, the dialog appears before any bundled file page is loaded.
        assertFalse(loadedUrl(main).startsWith("file:"))
        // A retry while still offline keeps the dialog open.
        click(trial, R.id.btn_retry)
        assertTrue(trial.isShowing)
        online(true)
        // Once online, retry dismisses the dialog, loads the prompt page and starts onboarding.
        click(trial, R.id.btn_retry)
        assertFalse(trial.isShowing)
        assertTrue(loadedUrl(main).startsWith("file:///android_asset/ai-anime-art-web/anime-aiart-prompt.html"))
        assertTrue(startedClasses().contains(OnBoardingMainActivity::class.java.name))

        online(false)
        // Running the startup flow again while offline shows a new dialog, which cancel dismisses.
        main.runStartupFlow()
        val again = dialog()!!
        click(again, R.id.btn_cancel)
        assertFalse(again.isShowing)
    }

    @Test
    fun premiumPromptsFollowTheOpenCount() {
        fun promptAt(count: Int, flag: String? = null): Intent? {
            // Clears all prefs so each call starts from only this count and flag, then drains
            // earlier starts and returns the first activity this launch started, or null.
            prefs.edit().clear().putInt("SPLASH_DIALOG_COUNT", count).apply { if (flag != null) putBoolean(flag, true) }.apply()
            startedClasses()
            main()
            return nextStarted()
        }
        // A count of 0 starts onboarding, with fromCardView as both the key and the value of the
        // extra.
        val even = promptAt(0)!!
        assertEquals(OnBoardingMainActivity::class.java.name, even.component!!.className)
        assertEquals("fromCardView", even.getStringExtra("fromCardView"))
        // A count of 3 starts premium, and a count of 2 starts nothing.
        assertEquals(PremiumActivity::class.java.name, promptAt(3)!!.component!!.className)
        assertNull(promptAt(2))
        // A count of 1 is tested only with each premium or review flag set, and each flag alone
        // stops the prompt; the message names the failing flag.
        for (flag in listOf("purchased", "monthlySubscribed", "sixMonthSubscribed", "appReviewLoginCheck")) assertNull(flag, promptAt(1, flag))
        // Only the two prompts that started (counts 0 and 3) logged premium_triggered.
        assertEquals(2, events.count { it == "premium_triggered" })

        // Launching onboarding with that same intent loads the premium page with query parameters.
        val onboarding = launch(OnBoardingMainActivity::class.java, even)
        assertTrue(loadedUrl(onboarding).startsWith("file:///android_asset/ai-anime-art-web/anime-premium-page/premium.html?"))
    }

    @Test
    fun loadPlanDetailsReadsTheStoredPlans() {
        prefs.edit().putString("6month", "€9b;b9000000").putString("monthly", "€2b;b2000000").apply()
        // loadPlanDetails is a suspend function, so runBlocking calls it on the test thread.
        val plans = runBlocking { main().viewModel.loadPlanDetails() }
        // The stored six-month value is returned unchanged.
        assertEquals("€9b;b9000000", plans.planDetailsSixMonth)
        // isProductDetailsLoaded is compared as the string "true", while planDetailsAnnual is a
        // Boolean that stays false.
        assertEquals("true", plans.isProductDetailsLoaded)
        assertFalse(plans.planDetailsAnnual)
    }

    @Test
    fun reopenedAppShowsTheOneTimeOfferTwice() {
        // APP_REOPEN, introductoryshow in the package-named prefs, and the notification extra
        // together make MainActivity start the one-time offer.
        prefs.edit().putInt("SPLASH_DIALOG_COUNT", 2).putBoolean("APP_REOPEN", true).apply()
        app.getSharedPreferences(app.packageName, 0).edit().putBoolean("introductoryshow", true).apply()
        val intent = Intent(app, MainActivity::class.java).putExtra("fromOneTimeNotifiacation", true)
        for (open in 1..3) {
            main(intent)
            val offer = nextStarted()
            // Only the first two opens start the offer; the third starts nothing, and the loop
            // stops there.
            if (open == 3) {
                assertNull(offer)
                break
            }
            assertEquals(PremiumOneTime::class.java.name, offer!!.component!!.className)
            // The offer gets the app's package id and the notification extra passed through.
            assertEquals("ai.cartoon.art.generator", offer.getStringExtra("packageId"))
            assertTrue(offer.getBooleanExtra("fromOneTimeNotifiacation", false))
        }
        // Launching the offer also registers a OneTimePurchaseCallback as both the purchase and
        // the close listener.
        assertTrue(OneTimeConfig.purchaseListener is OneTimePurchaseCallback)
        assertTrue(OneTimeConfig.closeListener is OneTimePurchaseCallback)
        assertTrue(events.contains("oneTimeNotificationOpened"))
        // premiumapp true in the package-named prefs suppresses the offer even with appOpenedtime
        // back at 0.
        app.getSharedPreferences(app.packageName, 0).edit().putInt("appOpenedtime", 0).putBoolean("premiumapp", true).apply()
        main(intent)
        assertNull(nextStarted())
    }

    @Test
    fun newDayResetsDailyCountsAndAppliesRemoteConfig() {
        // A stored date in the past makes startup reset all four counters. The stale values of 9
        // and 4 must read 0 afterwards, not -1.
        prefs.edit().putString("CURRENT_DATE", "2000-01-01").putInt("DAILY_FREE_USAGES", 9)
            .putInt("BETA_USAGE_COUNT", 4).putInt("DELTA_USAGE_COUNT", 4).putInt("OTHER_USAGE_COUNT", 4)
            .putString("LANGUAGE", "fr").apply()
        // Startup copies the remote values into prefs; ADS_ENABLED false turns ads off in both the
        // preferences and the view model.
        Firebase.remoteConfig.setServerValues(mapOf("FREE_USE" to 5, "ADS_ENABLED" to false, "monthly_premiumId" to "m1"))
        val main = main()
        assertEquals(LocalDate.now().toString(), prefs.getString("CURRENT_DATE", null))
        for (key in listOf("DAILY_FREE_USAGES", "BETA_USAGE_COUNT", "DELTA_USAGE_COUNT", "OTHER_USAGE_COUNT")) assertEquals(key, 0, prefs.getInt(key, -1))
        assertEquals(5, prefs.getInt("FREE_USE", 0))
        assertEquals("m1", prefs.getString("monthly_premiumId", null))
        assertFalse(main.viewModel.appPreferences.isAdsEnabled())
        assertFalse(main.viewModel.showAds)
        // The stored LANGUAGE is applied to the default locale during startup.
        assertEquals("fr", Locale.getDefault().language)
    }

    @Test
    fun adsLoadForFreeUsersAndAreDroppedAfterUse() {
        val main = main()
        // A free user's launch loads both a rewarded and an interstitial ad, and showing either
        // one clears its reference.
        assertNotNull(main.rewardedAd)
        main.interstitialAd!!.show(main)
        assertNull(main.interstitialAd)
        main.rewardedAd!!.show(main) { }
        assertNull(main.rewardedAd)

        // Initialising again through the app's listener reloads the ads, and idle lets the load
        // finish.
        MobileAds.initialize(main, AdsInitializationListener(main))
        idle()
        // A rewarded ad that fails to show hands over to the loaded interstitial; both are dropped.
        InitAdsRewardFullScreenCallback(main).onAdFailedToShowFullScreenContent(AdError(0, "no", "test"))
        assertNull(main.rewardedAd)
        assertNull(main.interstitialAd)

        // A purchased user's launch loads neither ad.
        prefs.edit().putBoolean("purchased", true).apply()
        val premium = main()
        assertNull(premium.rewardedAd)
        assertNull(premium.interstitialAd)
    }

    @Test
    fun stateHandlerShowsWhatSavingCameTo() {
        val main = main()
        // Loading shows a dialog; after idle lets the state be collected, Saved dismisses it and
        // toasts image_saved.
        main.viewModel.uiState.value = UiState.Loading
        idle()
        assertNotNull(dialog())
        main.viewModel.uiState.value = UiState.Saved("/art.png")
        idle()
        assertNull(dialog())
        assertEquals(app.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast())
    }
}
