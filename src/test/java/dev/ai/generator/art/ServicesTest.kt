/*
 * Robolectric tests run against a local JwtServer. They cover fetching a token and keeping it in
 * preferences, the premium status call, storing a request in preferences and the local database,
 * and the launch dialog's storage-permission gate, plus checks of small library types. Each test
 * starts the server and points the app at it through API_BASE_URL, then stops it afterwards.
 */
package dev.ai.generator.art

import android.Manifest
import androidx.lifecycle.lifecycleScope
import app.registry.BundleHolder
import dev.ai.generator.art.TestSupport.app
import dev.ai.generator.art.TestSupport.await
import dev.ai.generator.art.TestSupport.idle
import dev.ai.generator.art.TestSupport.launch
import dev.ai.generator.art.TestSupport.loadedUrl
import dev.ai.generator.art.TestSupport.prefs
import dev.ai.generator.art.TestSupport.startedClasses
import dev.ai.generator.art.data.repository.MainRepository
import dev.ai.generator.art.ui.main.LaunchDialogCoroutine
import dev.ai.generator.art.ui.main.MainActivity
import dev.ai.generator.art.ui.main.MainViewModel
import dev.ai.generator.art.ui.onboarding_activity.OnBoardingMainActivity
import java.util.Collections
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import local.LocalStore
import local.StoreRequest
import net.io.wrap.ClosingWrapper
import net.io.wrap.Converter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import stubs.server.JwtServer
import t4.Task
import v4.Converted

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val server = JwtServer()

    @Before
    fun setUp() {
        TestSupport.reset()
        server.start()
        // "user-1" is the user id the server issues tokens for. The token test later removes it to
        // get a refusal.
        prefs.edit().putString("API_BASE_URL", server.baseUrl).putString("UUID", "user-1").apply()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Clears the last result first, so the wait sees a fresh one. The test also expects isLoading
     * to still be true once that result is set.
     */
    private fun token(viewModel: MainViewModel, forceRefresh: Boolean): Result<*> {
        viewModel.jwtTokenResult.value = null
        viewModel.requestJwtToken(forceRefresh)
        await { viewModel.jwtTokenResult.value != null }
        assertTrue(viewModel.isLoading.value)
        return viewModel.jwtTokenResult.value!!
    }

    @Test
    fun tokensAreKeptUnlessRefreshIsForced() {
        val viewModel = MainViewModel(app)
        val first = token(viewModel, false).getOrThrow()
        val token = prefs.getString("JWT_TOKEN", null)!!
        assertEquals(token, (first as dev.ai.generator.art.data.remote.response.JWTTokenResponse).token)
        // A JWT has three dot-separated parts: header, payload and signature.
        assertEquals(3, token.split('.').size)
        // Without forceRefresh the stored token is reused; with it, a new token replaces the
        // stored one.
        token(viewModel, false)
        assertEquals(token, prefs.getString("JWT_TOKEN", null))
        token(viewModel, true)
        assertNotEquals(token, prefs.getString("JWT_TOKEN", null))

        prefs.edit().remove("UUID").apply()
        // Without UUID the server answers 400, which arrives as an HttpException inside the failed
        // Result.
        val refused = token(viewModel, false).exceptionOrNull()
        assertEquals(400, (refused as HttpException).code())
    }

    @Test
    fun premiumStatusIsWhatTheServiceHolds() = runBlocking {
        val api = MainRepository.createApi(server.baseUrl)
        assertFalse(api.fetchPremiumStatus(server.baseUrl + "premium/status.php?UUID=user-1").premium)
        server.setPremium("user-1", "monthly")
        val status = api.fetchPremiumStatus(server.baseUrl + "premium/status.php?UUID=user-1")
        assertTrue(status.premium)
        assertEquals("monthly", status.plan)
    }

    @Test
    fun storedRequestKeepsItsIdAndRow() {
        val viewModel = MainViewModel(app)
        viewModel.storeRequest(StoreRequest("r1", "a cat", "modeB"))
        // Both writes finish off the main thread, so each is polled: first the id in preferences,
        // then the prompt and mode in the requests row.
        await { prefs.getString("LAST_REQUEST_ID", null) == "r1" }
        await {
            LocalStore(app).readableDatabase.rawQuery("SELECT prompt, mode FROM requests WHERE id = ?", arrayOf("r1")).use {
                it.moveToFirst() && it.getString(0) == "a cat" && it.getString(1) == "modeB"
            }
        }
    }

    @Test
    fun launchDialogFollowsTheLinkOnceStorageIsAllowed() {
        prefs.edit().putInt("SPLASH_DIALOG_COUNT", 2).apply()
        val main = launch(MainActivity::class.java)
        // Without READ_MEDIA_IMAGES the dialog only asks for the permission, and the prompt page
        // stays. Once the permission is granted, the same link opens the onboarding screen.
        main.lifecycleScope.launch { LaunchDialogCoroutine(main, "links://app/feedback") }
        idle()
        // startedClasses drains the record, so the later check sees only activities started after
        // this one.
        assertEquals(listOf("android.content.pm.action.REQUEST_PERMISSIONS"), startedClasses())
        assertTrue(loadedUrl(main).startsWith("file:///android_asset/ai-anime-art-web/anime-aiart-prompt.html"))
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        main.lifecycleScope.launch { LaunchDialogCoroutine(main, "links://app/feedback") }
        idle()
        assertEquals(listOf(OnBoardingMainActivity::class.java.name), startedClasses())
    }

    @Test
    fun libraryPieces() {
        val bundle = BundleHolder.instance
        // All five maps of the bundle are the one shared empty map instance.
        assertSame(Collections.emptyMap<Any, Any>(), bundle.aliases)
        for (map in listOf(bundle.fallback, bundle.overrides, bundle.snapshot, bundle.defaults)) assertSame(bundle.aliases, map)

        var closed = 0
        val task = object : Task {
            override fun close() {
                closed++
            }
        }
        // release closes the wrapped task exactly once.
        ClosingWrapper(task).release()
        assertEquals(1, closed)
        val made = object : Converted {}
        // Converter is a functional interface, and this one returns made for any task.
        val converter = Converter { made }
        assertSame(made, converter.convert(task))
    }
}
