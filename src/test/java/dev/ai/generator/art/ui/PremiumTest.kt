/*
 * Robolectric tests for PremiumActivity and the reminder paths around it. The premium page's URL,
 * its price data and its markers are driven through send. Purchases are fed straight into
 * getPremium.onPurchasesUpdated, with no store behind them. The offline dialog is covered, and so
 * is the one-time offer with its daily alarm, its notification and its restart after a paid
 * purchase. The notification worker is run on its own. Tests share TestSupport prefs and the
 * static PremiumOneTime.storeAnswersPaid, which
 * oneTimeOfferCloseSchedulesTheReminderAndAPurchaseRestarts restores in a finally block.
 */
package dev.ai.generator.art.ui

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.aravind.onetimepurchase.PremiumOneTime
import com.aravind.onetimepurchase.notification.sendNotification
import dev.ai.generator.art.TestSupport.app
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
import dev.ai.generator.art.R
import dev.ai.generator.art.ui.main.MainActivity
import dev.ai.generator.art.ui.onboarding_activity.PrivacyAndTerms
import dev.ai.generator.art.ui.premium.PremiumActivity
import dev.ai.generator.art.ui.worker.NotificationWorker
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
class PremiumTest {
    @Before
    fun setUp() = reset()

    /**
     * Same encoding as in the main page tests: Uri.encode keeps the JSON payload intact after the
     * marker.
     */
    private fun send(premium: PremiumActivity, marker: String, json: String = "") =
        navigate(premium, "https://app.local/$marker" + Uri.encode(json))

    /**
     * The billing library reads purchaseState 4 in this JSON as pending and 0 as purchased, and
     * the plan test relies on that difference.
     */
    private fun purchase(state: Int) = Purchase("""{"orderId":"o1","purchaseToken":"t1","purchaseState":$state,"acknowledged":true}""", "sig")

    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    @Test
    fun premiumPageShowsStoredPricesAndHandlesItsMarkers() {
        // LANGUAGE and g appear in the page URL; the monthly and 6month values are stored for the
        // refresh below.
        prefs.edit().putString("LANGUAGE", "de").putString("g", "man").putString("monthly", "€4,99b;b4990000").putString("6month", "€20").apply()
        val premium = launch(PremiumActivity::class.java)
        assertEquals(
            "file:///android_asset/ai-anime-art-web/anime-premium-page/premium.html?appname=ai.cartoon.art.generator&lang=de&light&simcountry=in&versioncode=17&nameofapp=AI Cartoon Maker&prefs=&g=man",
            loadedUrl(premium)
        )
        assertTrue(send(premium, "refresh"))
        assertEquals(
            """javascript:setIAPData({"month":{"micros":1650000000,"price":"₹1,650.00"},"monthly":{"micros":4990000,"price":"€4,99"}})""",
            loadedUrl(premium)
        )
        send(premium, "navigate-back")
        assertEquals("javascript:closePage()", loadedUrl(premium))
        // An unrelated link returns true and closes the page, like navigate-back.
        assertTrue(navigate(premium, "https://stories.example/s/1"))
        assertEquals("javascript:closePage()", loadedUrl(premium))
        send(premium, "show-toast/", """{"message":"Saved!"}""")
        // Here show-toast shows a real toast, unlike the dialog MainActivity opens for the same
        // marker.
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast())
        // Malformed JSON for show-toast opens no dialog.
        send(premium, "show-toast/", "{")
        assertNull(dialog())
        send(premium, "privacy")
        send(premium, "terms")
        // Started intents are popped until none are left and reversed so they read in the order
        // the markers were sent.
        val opened = generateSequence { nextStarted() }.toList().reversed()
        // Both open PrivacyAndTerms, told apart only by which extra they carry.
        assertEquals(listOf("privacy", "termsofuse"), opened.map { if (it.hasExtra("privacy")) "privacy" else "termsofuse" })
        assertTrue(opened.all { it.component!!.className == PrivacyAndTerms::class.java.name })
        send(premium, "close-premium")
        assertTrue(premium.isFinishing)
    }

    @Test
    fun plansBuyTheirProductsAndOnlyAReportedPurchaseCounts() {
        val premium = launch(PremiumActivity::class.java)
        // weekly is expected to set the same flag as 6month.
        for ((plan, flag) in listOf("monthly" to "monthlySubscribed", "6month" to "sixMonthSubscribed", "weekly" to "sixMonthSubscribed")) {
            // Prefs are cleared on each pass, so one plan's flag cannot satisfy the next plan's
            // check.
            prefs.edit().clear().apply()
            send(premium, "premium/", """{"plan":"$plan"}""")
            idle()
            assertFalse("no store, no purchase", prefs.getBoolean(flag, false))
            // A pending purchase in an OK result sets nothing; only a purchased one sets the flag.
            premium.getPremium.onPurchasesUpdated(ok, mutableListOf(purchase(4)))
            assertFalse("pending", prefs.getBoolean(flag, false))
            premium.getPremium.onPurchasesUpdated(ok, mutableListOf(purchase(0)))
            assertTrue(plan, prefs.getBoolean(flag, false))
        }
        premium.getPremium.purchase(premium, "rstream_premium__iap_ios4", "lifetime")
        // USER_CANCELED is ignored even when it carries a purchased entry; the same purchase under
        // OK sets purchased.
        premium.getPremium.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), mutableListOf(purchase(0)))
        assertFalse(prefs.getBoolean("purchased", false))
        premium.getPremium.onPurchasesUpdated(ok, mutableListOf(purchase(0)))
        assertTrue(prefs.getBoolean("purchased", false))
    }

    @Test
    fun backLeavesAndIsCounted() {
        val premium = launch(PremiumActivity::class.java)
        // Back finishes the activity and logs page_drop.
        premium.onBackPressed()
        assertTrue(premium.isFinishing)
        assertTrue(events.contains("page_drop"))
    }

    @Test
    fun offlineDialogRetriesOnlineAndCloses() {
        online(false)
        val premium = launch(PremiumActivity::class.java)
        val noInternet = dialog()!!
        // Retry while offline keeps the dialog up, and no URL has been loaded.
        noInternet.findViewById<android.view.View>(R.id.retry_button).performClick()
        assertTrue(noInternet.isShowing)
        assertNull(shadowOf(webView(premium)).lastLoadedUrl)
        online(true)
        // Once online, retry dismisses the dialog and loads the premium page.
        noInternet.findViewById<android.view.View>(R.id.retry_button).performClick()
        assertFalse(noInternet.isShowing)
        assertTrue(loadedUrl(premium).contains("premium.html"))

        online(false)
        val again = launch(PremiumActivity::class.java)
        // Close on the offline dialog finishes the activity instead of retrying.
        dialog()!!.findViewById<android.view.View>(R.id.close_button).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun oneTimeOfferCloseSchedulesTheReminderAndAPurchaseRestarts() {
        // The notification permission is granted so that closing the offer can schedule the
        // reminder; reminderNeedsTheNotificationPermission shows none is set without it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        prefs.edit().putInt("SPLASH_DIALOG_COUNT", 2).putBoolean("APP_REOPEN", true).apply()
        app.getSharedPreferences(app.packageName, 0).edit().putBoolean("introductoryshow", true).apply()
        val main = launch(MainActivity::class.java)
        // Launching main with APP_REOPEN and introductoryshow starts the offer, and that intent is
        // reused to launch the offer.
        val offerIntent = nextStarted()!!
        val offer = launch(PremiumOneTime::class.java, offerIntent)
        // With no paid answer from the store, buy leaves the offer open; only close finishes it.
        offer.buyButton.performClick()
        assertFalse(offer.isFinishing)
        offer.closeButton.performClick()
        assertTrue(offer.isFinishing)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // Closing schedules a repeating alarm with a one-day interval, aimed at the
        // sendNotification receiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(sendNotification::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        // The receiver posts one notification, and tapping it opens MainActivity with the one-time
        // notification extra.
        sendNotification().onReceive(app, Intent())
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertTrue(open.getBooleanExtra("fromOneTimeNotifiacation", false))

        // A static flag makes the offer's buy succeed. It is restored in finally, so a failed
        // assertion cannot leak it into other tests.
        PremiumOneTime.storeAnswersPaid = true
        try {
            startedClasses()
            launch(PremiumOneTime::class.java, offerIntent).buyButton.performClick()
            val restart = nextStarted()!!
            assertEquals(MainActivity::class.java.name, restart.component!!.className)
            // The paid buy restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK and finishes the
            // earlier main instance.
            assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertTrue(main.isFinishing)
        } finally {
            PremiumOneTime.storeAnswersPaid = false
        }
    }

    @Test
    fun reminderNeedsTheNotificationPermission() {
        // SPLASH_DIALOG_COUNT 2 keeps startup free of prompts. Without the permission granted,
        // scheduleNotification sets no alarm.
        prefs.edit().putInt("SPLASH_DIALOG_COUNT", 2).apply()
        val main = launch(MainActivity::class.java)
        dev.ai.generator.art.ui.main.MainActivityHelper(main).scheduleNotification()
        assertNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }

    @Test
    fun dailyWorkerPostsOnTheDefaultChannel() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // TestListenableWorkerBuilder runs the worker directly, without WorkManager scheduling it.
        val worker = TestListenableWorkerBuilder.from(app, NotificationWorker::class.java).build()
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The worker posts one notification on the default channel, titled with
        // notification_title.
        assertEquals("default", posted.channelId)
        assertEquals(app.getString(R.string.notification_title), shadowOf(posted).contentTitle)
    }
}
