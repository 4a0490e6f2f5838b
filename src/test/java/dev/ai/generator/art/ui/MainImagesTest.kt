/*
 * Robolectric tests of the main screen's image actions, driven the way the page drives them. Each
 * test launches the main screen with chosen preference flags, then navigates its WebView to a URL
 * whose path names an action and carries JSON. Results are checked through shown dialogs, started
 * activities, toasts, saved files and stored favourites. Images come from a local HTTP server with
 * a small PNG at every path, and wallpaper calls are recorded by a shadow class.
 */
package dev.ai.generator.art.ui

import android.Manifest
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.widget.ListView
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import dev.ai.generator.art.R
import dev.ai.generator.art.TestSupport.app
import dev.ai.generator.art.TestSupport.await
import dev.ai.generator.art.TestSupport.click
import dev.ai.generator.art.TestSupport.dialog
import dev.ai.generator.art.TestSupport.imageServer
import dev.ai.generator.art.TestSupport.launch
import dev.ai.generator.art.TestSupport.loadedUrl
import dev.ai.generator.art.TestSupport.navigate
import dev.ai.generator.art.TestSupport.nextStarted
import dev.ai.generator.art.TestSupport.online
import dev.ai.generator.art.TestSupport.prefs
import dev.ai.generator.art.TestSupport.reset
import dev.ai.generator.art.TestSupport.startedClasses
import dev.ai.generator.art.ui.favourites.FavouritesActivity
import dev.ai.generator.art.ui.main.MainActivity
import dev.ai.generator.art.ui.onboarding_activity.OnBoardingMainActivity
import dev.ai.generator.art.ui.premium.PremiumActivity
import java.io.File
import local.LocalStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Robolectric's own WallpaperManager shadow needs an SDK 36 class; this one records what is set. */
@Implements(WallpaperManager::class)
class RecordingWallpaperManager {
    /**
     * Records the screen flag of each wallpaper set and returns how many sets have been recorded
     * so far. The bitmap and crop are ignored.
     */
    @Implementation
    fun setBitmap(bitmap: Bitmap, crop: Rect?, allowBackup: Boolean, which: Int): Int {
        set += which
        return set.size
    }

    companion object {
        /**
         * Shared by all instances and tests, so a test clears it before checking.
         */
        val set = mutableListOf<Int>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWallpaperManager::class])
class MainImagesTest {
    private lateinit var main: MainActivity
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun setUp() {
        reset()
        prefs.edit().putInt("SPLASH_DIALOG_COUNT", 2).apply()
        // Each test gets its own server on a free port. The base URL ends with a slash, so image
        // names append directly.
        imageServer().let { server = it.first; base = it.second }
    }

    @After
    fun tearDown() = server.stop(0)

    private fun open(vararg flags: String) {
        // Each given name, such as "purchased", is stored as true before the screen starts.
        prefs.edit().apply { flags.forEach { putBoolean(it, true) } }.apply()
        main = launch(MainActivity::class.java)
        // Drains the activities started during launch, so later checks see only those the test
        // caused.
        startedClasses()
    }

    /**
     * For example, send("download/", json) loads the fixed base URL plus "download/" plus the
     * percent-encoded JSON. With no JSON, only the marker is sent.
     */
    private fun send(marker: String, json: String = "") = navigate(main, "https://app.local/$marker" + Uri.encode(json))

    private fun picture(name: String) = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)

    @Test
    fun premiumUserDownloadsAfterConfirmingWithStorageAccess() {
        open("purchased")
        send("download/", """{"imageUrl":"${base}one.png"}""")
        // A premium user first gets a confirm dialog. Confirming asks for storage access before
        // anything is saved.
        click(dialog()!!, R.id.btn_confirm)
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.intent.action)
        assertFalse(picture("one.png").exists())

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Delivers the grant by hand, 0 being PERMISSION_GRANTED, with the request code the app
        // used. The download then runs off the main thread, hence the await.
        main.onRequestPermissionsResult(asked.requestCode, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(0))
        await { picture("one.png").length() > 0 }
        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.image_saved) }

        // With access already granted, confirming download-all leads straight to both files.
        send("download-all/", """{"images":["${base}a.png","${base}b.png"]}""")
        click(dialog()!!, R.id.btn_confirm)
        await { picture("a.png").exists() && picture("b.png").exists() }
    }

    @Test
    fun freeUserDownloadIsAPremiumPrompt() {
        open()
        send("download/", """{"imageUrl":"${base}one.png"}""")
        send("download-all/", """{"images":["${base}a.png"]}""")
        // Without a premium flag, download opens onboarding and download-all opens the premium
        // screen, in that order.
        assertEquals(listOf(OnBoardingMainActivity::class.java.name, PremiumActivity::class.java.name), startedClasses())
        // With appReviewLoginCheck set, a free user gets the same confirm dialog as a premium
        // user.
        prefs.edit().putBoolean("appReviewLoginCheck", true).apply()
        send("download/", """{"imageUrl":"${base}one.png"}""")
        assertNotNull(dialog()!!.findViewById(R.id.btn_confirm))
    }

    @Test
    fun shareOffersTheImageAndRetriesOffline() {
        open()
        online(false)
        // Offline, share shows a dialog with a retry button. Once the device is back online,
        // retrying fetches the image and then starts a chooser, which the next lines poll for.
        send("share/", """{"imageUrl":"${base}s.png"}""")
        online(true)
        click(dialog()!!, R.id.btn_retry)
        var chooser: Intent? = null
        await { nextStarted()?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The wrapped ACTION_SEND intent must carry the image as EXTRA_STREAM.
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun wallpaperDialogsSetTheirScreens() {
        open()
        RecordingWallpaperManager.set.clear()
        // Each preview marker shows its titled dialog. Applying dismisses the dialog and sets the
        // wallpaper with that screen's flag.
        for ((marker, title, which) in listOf(
            Triple("preview-home/", R.string.wallpaper_home, WallpaperManager.FLAG_SYSTEM),
            Triple("preview-lock/", R.string.wallpaper_lock, WallpaperManager.FLAG_LOCK)
        )) {
            send(marker, """{"imageUrl":"${base}w.png"}""")
            val wallpaper = dialog()!!
            assertEquals(app.getString(title), wallpaper.findViewById<TextView>(R.id.tv_title).text)
            click(wallpaper, R.id.btn_apply)
            assertFalse(wallpaper.isShowing)
            await { RecordingWallpaperManager.set.lastOrNull() == which }
        }
        send("set-wallpaper/", """{"imageUrl":"${base}w.png"}""")
        // set-wallpaper keeps the URL on the view model and shows a dialog for both screens, which
        // cancel dismisses.
        assertEquals("${base}w.png", main.viewModel.wallpaperUrl)
        val both = dialog()!!
        assertEquals(app.getString(R.string.wallpaper_both), both.findViewById<TextView>(R.id.tv_title).text)
        click(both, R.id.btn_cancel)
        assertFalse(both.isShowing)
    }

    @Test
    fun favouritesAreSavedAndListed() {
        open()
        send("fav/", """{"imageUrl":"${base}f1.png"}""")
        assertEquals(app.getString(R.string.added_to_favourites), ShadowToast.getTextOfLatestToast())
        send("fav/", """{"imageUrl":"${base}f2.png"}""")
        // Favourites are written off the main thread, so the store is polled. Adding and removing
        // each show a toast at once.
        await { LocalStore(app).favourites().size == 2 }
        send("remove-fav/", """{"imageUrl":"${base}f1.png"}""")
        assertEquals(app.getString(R.string.remove_from_favourites), ShadowToast.getTextOfLatestToast())
        await { LocalStore(app).favourites().size == 1 }
        // fav-list carries no JSON and starts the favourites screen, which lists only the
        // remaining image.
        send("fav-list")
        val list = nextStarted()!!
        assertEquals(FavouritesActivity::class.java.name, list.component!!.className)
        val favourites = launch(FavouritesActivity::class.java, list)
        await { favourites.findViewById<ListView>(R.id.favourites_list).adapter?.count == 1 }
        assertEquals("${base}f2.png", favourites.findViewById<ListView>(R.id.favourites_list).adapter.getItem(0))
    }

    @Test
    fun appLinksAreRouted() {
        open()
        // Navigates to an app link path and returns the next recorded started activity, or null.
        fun link(path: String): Intent? {
            navigate(main, "links://app/$path")
            return nextStarted()
        }
        // A referral opens the onboarding screen with the catdisplayname value as its title, and
        // loads the URL unchanged.
        val referral = link("referralurl/https://ref.example/x?catdisplayname=Invite%20me")!!
        assertEquals(OnBoardingMainActivity::class.java.name, referral.component!!.className)
        val invite = launch(OnBoardingMainActivity::class.java, referral)
        assertEquals("Invite me", invite.findViewById<TextView>(R.id.title_text).text)
        assertTrue(loadedUrl(invite).startsWith("https://ref.example/x?catdisplayname=Invite%20me"))
        val shared = link("share/image/https://img.example/p.png")!!.getBundleExtra("args")!!
        assertEquals("https://img.example/p.png", shared.getString("url"))
        assertEquals("fromCardView", link("buypremium")!!.getStringExtra("fromCardView"))
        val withParams = link("openurl/https://docs.example/a")!!
        assertEquals(OnBoardingMainActivity::class.java.name, withParams.component!!.className)
        // openurl sets params in args, while the openurl2 link below has it false.
        assertTrue(withParams.getBundleExtra("args")!!.getBoolean("params"))
        assertFalse(link("openurl2/https://docs.example/b#noparams")!!.getBundleExtra("args")!!.getBoolean("params"))
        // openurlexternally passes the URL to the system as the intent's data. An unknown path
        // still starts an ACTION_VIEW intent.
        assertEquals(Uri.parse("https://out.example/c"), link("openurlexternally/https://out.example/c")!!.data)
        assertEquals(Intent.ACTION_VIEW, link("somewhere/else")!!.action)
        // review opens the store listing for this package and shows a toast.
        assertEquals("market://details?id=" + app.packageName, link("review")!!.dataString)
        assertEquals(app.getString(R.string.review_toast), ShadowToast.getTextOfLatestToast())
        assertTrue(link("feedback")!!.getBundleExtra("args")!!.getBoolean("feedback"))
        link("goback")
        // goback calls the page's goBack() function instead of starting anything.
        assertEquals("javascript:goBack()", loadedUrl(main))
        startedClasses()
        // A marker with nothing after it starts no activity.
        for (missing in listOf("openurl/", "openurl2/", "referralurl/", "share/", "openurlexternally/")) link(missing)
        assertEquals(emptyList<String>(), startedClasses())

        val page = launch(OnBoardingMainActivity::class.java, withParams)
        // With params set, the page gets the BaseValues query, which begins with "?" when the URL
        // has none.
        assertTrue(loadedUrl(page).startsWith("https://docs.example/a?appname=ai.cartoon.art.generator&lang=en"))
        val titled = link("openurl/https://docs.example/t?x=1&catdisplayname=Guide")!!
        val guide = launch(OnBoardingMainActivity::class.java, titled)
        assertEquals("Guide", guide.findViewById<TextView>(R.id.title_text).text)
        // When the URL already has a query, the same parameters follow with "&" instead, and
        // catdisplayname still sets the title.
        assertTrue(loadedUrl(guide).startsWith("https://docs.example/t?x=1&catdisplayname=Guide&appname="))
    }
}
