/*
 * Runs the app's main screen: a WebView shows a bundled HTML page, and native code handles
 * entitlement, usage limits, ads, dialogs, deep links, permissions and voice input for it.
 * onCreate prepares theme, messaging topics, counters, notification work and a device UUID, then
 * checks connectivity and either shows a retry dialog or calls runStartupFlow, which may open
 * premium screens before setUpWebView loads the page. Entitlement comes from four
 * SharedPreferences flags; refreshState copies them into viewModel.isPremium and showAds.
 * onCreateArt and onRegenerateArt rerun refreshState, then pick a limit dialog, a premium screen,
 * ads or a JavaScript call. The companion object forwards to instance methods.
 */
package dev.ai.generator.art.ui.main

import ads.MobileAdsHelper
import android.app.Activity
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import base.ActionClickListener
import base.BaseActivity
import coil.load
import com.aravind.onetimepurchase.PremiumOneTime
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.ktx.remoteConfig
import contract.RequestPermissionsContract
import dev.ai.generator.art.R
import databinding.ActivityMainBinding
import databinding.DialogActionBinding
import databinding.DialogConfirmBinding
import databinding.DialogLimitBinding
import databinding.DialogTrialBinding
import databinding.DialogWallpaperBinding
import dev.ai.generator.art.ui.onboarding_activity.OnBoardingMainActivity
import dev.ai.generator.art.ui.premium.PremiumActivity
import dev.ai.generator.art.ui.worker.NotificationWorker
import handlers.StateHandler
import helpers.ReviewHelper
import java.net.URLDecoder
import java.time.LocalDate
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import listeners.BridgeCallback
import listeners.ChromeClient
import listeners.WallpaperAction
import onetime.OneTimeConfig
import org.json.JSONObject
import permissions.PermissionHelper
import share.ShareUtils
import storage.MediaType
import storage.PermissionRequest
import timber.log.Timber
import utils.PermissionMapper
import z1.PremiumBilling
import values.BaseValues
import values.UrlPatterns

/**
 * sharedPreferences and mBaseValues are lateinit and assigned in onCreate. Any method that reads
 * them, including refreshState, onCreateArt, runStartupFlow and the companion helpers, must run
 * only after onCreate has reached those assignments, or it throws
 * UninitializedPropertyAccessException.
 */
class MainActivity : BaseActivity(3) {

    /**
     * Nullable, and every use goes through a safe call, so a WebView call made while this is null
     * does nothing instead of failing.
     */
    private var binding: ActivityMainBinding? = null
    lateinit var mBaseValues: BaseValues
    /**
     * Holds the purchase flags ("purchased", "monthlySubscribed", "sixMonthSubscribed",
     * "appReviewLoginCheck") and launch counters. It is a different store from
     * viewModel.appPreferences.preferences, which holds usage counters and limits, and from the
     * packageName-named file that runStartupFlow reads.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Filled only by the load callbacks in initAds and showAdIfReady, and reset to null when a
     * load fails. showAdIfReady tries the rewarded slot first and this one second.
     */
    var interstitialAd: InterstitialAd? = null
    var rewardedAd: RewardedAd? = null
    val viewModel: MainViewModel by viewModels()
    /**
     * Another name for viewModel; both return the same activity-scoped instance.
     */
    val activityViewModel get() = viewModel
    /**
     * Lazy, so the billing object is built on first access and not during onCreate.
     */
    val getPremium by lazy { PremiumBilling(this, context = this) }
    private var fromOneTimeIntent = true

    private var reviewManager: ReviewHelper? = null

    /**
     * onActivityResult matches this code to recognise the speech result started by
     * startVoiceInput.
     */
    private val speechRequestCode = 10

    private val loadingDialog by lazy { Dialog(this) }
    /**
     * Built as a field initializer with the activity itself, before onCreate runs.
     */
    private val permissionHelper = PermissionHelper(this)
    private val remoteConfig by lazy { Firebase.remoteConfig }
    val firebaseAnalytics by lazy { Firebase.analytics }

    /**
     * Holds the caller of checkStoragePermissions while the system permission prompt is open. A
     * second call before the result arrives replaces it, so only the latest caller is notified.
     */
    private var storageCallback: PermissionCallback? = null
    /**
     * Registered during construction, because the Activity Result API requires launchers to exist
     * before the activity is started. The result lambda does not read the returned grants. It
     * checks image and document access again and calls onGranted only if both are held, and does
     * nothing on denial.
     */
    private val permissionLauncher = registerForActivityResult(RequestPermissionsContract(2)) {
        if (permissionHelper.hasPermissions(listOf(MediaType.Image, MediaType.Document))) storageCallback?.onGranted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and set as content first, because every later WebView call goes
        // through it.
        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding?.root)

        // Masks uiMode down to its night bits. Any value other than night-yes, including
        // undefined, selects "light"; setUpWebView appends the theme string to the page URL.
        val currentNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> viewModel.theme = "dark"
            else -> viewModel.theme = "light"
        }
        WebView.setWebContentsDebuggingEnabled(true)

        MobileAdsHelper.setImmersive(this, enableWithIntentOverride = true)

        // Subscribes to a language-specific topic and a general one. Both completion listeners are
        // empty, so a failed subscription is neither retried nor reported.
        FirebaseMessaging.getInstance().subscribeToTopic("ai.cartoon.art.generator_${viewModel.appPreferences.language()}")
            .addOnCompleteListener { }
        FirebaseMessaging.getInstance().subscribeToTopic("ai.cartoon.art.generator")
            .addOnCompleteListener { }
        // These assignments must come before refreshState below, which reads sharedPreferences.
        mBaseValues = BaseValues(this)
        reviewManager = ReviewHelper(this, this)

        sharedPreferences = getSharedPreferences("ai.cartoon.art.generator", MODE_PRIVATE)

        refreshState()
        // The ads SDK is initialised only when none of the four entitlement flags is set and the
        // ads preference is on. Entitled users never initialise it from here.
        if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean(
                "monthlySubscribed",
                false
            ) && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean(
                "appReviewLoginCheck", false
            )
        ) {
            if (viewModel.appPreferences.isAdsEnabled()) MobileAds.initialize(
                this@MainActivity,
                AdsInitializationListener(this@MainActivity)
            )
        }

        // Cleared on every creation of this activity, so any earlier value of this flag does not
        // carry into a new launch.
        sharedPreferences.edit().putBoolean("premiumFromSettings", false).apply()
        // The state flow is exposed as LiveData and observed with this activity as lifecycle
        // owner, so StateHandler receives updates only while the activity is active.
        viewModel.uiState.asStateFlow().asLiveData().observe(this, StateHandler(this, 3))

        // Read, add one, write back: a count of how many times onCreate has run.
        sharedPreferences.edit()
            .putInt("total_appload", sharedPreferences.getInt("total_appload", 0) + 1)
            .apply()
        // The "&apppage=home" marker stops the parameters from being appended twice when the view
        // model survives a recreation. For example, url "X" becomes X + params + "&apppage=home"
        // once, and a second onCreate sees the marker and leaves it unchanged.
        if (!viewModel.url.contains("&apppage=home")) viewModel.url += mBaseValues.getParams(this) + "&apppage=home"

        // FIRST_TIME_LAUNCH is cleared only in the non-entitled branch below, so an entitled user
        // reaches this block again on later launches. The KEEP policy then leaves the already
        // enqueued periodic work unchanged.
        if (viewModel.appPreferences.preferences.getBoolean("FIRST_TIME_LAUNCH", true)) {
            val name: CharSequence = "Default"
            val NOTIFICATION_CHANNEL_ID = "default"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Creates channel "default" with default importance; creating a channel that already
            // exists with the same id does not add a second channel.
            val mChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(mChannel)
            // The notification worker runs at most once per 24-hour period, and only while the
            // device is charging.
            val constraints = Constraints.Builder()
                .setRequiresCharging(true).build()
            val request = PeriodicWorkRequest.Builder(
                NotificationWorker::class.java,
                24,
                TimeUnit.HOURS
            ).setConstraints(constraints).build()
            Timber.tag("WorkManager").e(request.toString())
            WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.KEEP, request)
            if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean(
                    "monthlySubscribed", false
                ) && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean(
                    "appReviewLoginCheck", false
                )
            ) {
                // For a non-entitled user the first launch is used up here, and "&pass=1" is added
                // to the home URL for this launch only.
                val editor = viewModel.appPreferences.preferences.edit()
                editor.putBoolean("FIRST_TIME_LAUNCH", false)
                editor.apply()
                viewModel.url += "&pass=1"
            }
        }

        // A random UUID is stored once, when none is saved or the saved value is empty; later
        // launches keep the stored value.
        val uuid = viewModel.appPreferences.preferences.getString("UUID", null)
        if (uuid.isNullOrEmpty()) {
            val uuid = UUID.randomUUID()
            val editor = viewModel.appPreferences.preferences.edit()
            editor.putString("UUID", uuid.toString())
            editor.apply()
        }

        // With no active network the trial dialog offers a retry through ActivityTask. If the
        // connectivity query itself throws, startup continues as if online instead of stopping.
        try {
            val connectivityManager =
                this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                showTrialDialog(ActivityTask(this, 1))
            } else {
                runStartupFlow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runStartupFlow()
        }
    }

    override fun onResume() {
        super.onResume()
        // The stored day is compared with LocalDate.now() as an ISO string. A missing value (first
        // run) also differs, so the reset runs on the first resume of each calendar day and on the
        // very first resume.
        if (viewModel.appPreferences.preferences.getString(
                "CURRENT_DATE",
                null
            ) != LocalDate.now().toString()
        ) {
            // Two editors are used one after the other; each apply writes its single change.
            var editor = viewModel.appPreferences.preferences.edit()
            editor.putString("CURRENT_DATE", LocalDate.now().toString())
            editor.apply()
            editor = viewModel.appPreferences.preferences.edit()
            editor.putInt("DAILY_FREE_USAGES", 0)
            editor.apply()
            // All four counters are reset together; refreshState then runs so showAds reflects the
            // zero usage straight away.
            viewModel.appPreferences.setBetaUsageCount(0)
            viewModel.appPreferences.setDeltaUsageCount(0)
            viewModel.appPreferences.setOtherUsageCount(0)
            refreshState()
        }

        // reset clears cached and fetched values. fetch(0) uses a zero minimum interval, so every
        // resume asks for fresh values, and ConfigCompleteListener handles the outcome.
        remoteConfig.reset()
        remoteConfig.fetch(0).addOnCompleteListener(ConfigCompleteListener(this, 0))
        // The stored language is applied on every resume to the JVM default locale and to this
        // activity's resources.
        Locale.setDefault(Locale(viewModel.appPreferences.language() ?: ""))
        val config: Configuration = resources.configuration
        config.setLocale(Locale(viewModel.appPreferences.language() ?: ""))
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * Sets isPremium and showAds from the flags. Review login alone gives premium without ads. For
     * a free user whose DAILY_FREE_USAGES is greater than FREE_USE, ads are off. A free user under
     * the limit gets ads per the preference and the page is told to go to the result page. A paid
     * user gets premium with ads per the preference.
     */
    fun refreshState() {
        if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean(
                "monthlySubscribed", false
            ) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)
        ) {
            if (sharedPreferences.getBoolean("appReviewLoginCheck", false)) {
                viewModel.isPremium = true
                viewModel.showAds = false
                return
            }
            viewModel.isPremium = false
            // The comparison is strict. With FREE_USE 3, usage 3 still counts as under the limit
            // and usage 4 is over it; with both keys missing, 0 > 0 is false.
            if (viewModel.appPreferences.preferences.getInt("DAILY_FREE_USAGES", 0) >
                viewModel.appPreferences.preferences.getInt("FREE_USE", 0)
            ) {
                viewModel.showAds = false
                return
            }
            viewModel.showAds = viewModel.appPreferences.isAdsEnabled()
            binding?.webView?.loadUrl("javascript:gotoResultPage()")
            return
        }
        viewModel.isPremium = true
        viewModel.showAds = viewModel.appPreferences.isAdsEnabled()
    }

    /**
     * Calls back at once when image and document access are both already held. Otherwise it stores
     * the callback and launches the request, and the launcher's result lambda calls it only on
     * full grant. permissionsList is built only for logging.
     */
    fun checkStoragePermissions(callback: PermissionCallback) {
        val permissions = listOf(MediaType.Image, MediaType.Document)
        if (!permissionHelper.hasPermissions(permissions)) {
            val permissionsList =
                PermissionMapper.toPermissions(2, listOf(MediaType.Image, MediaType.Document), 1)
            Timber.d("permissionsList " + permissionsList.joinToString())
            storageCallback = callback
            permissionLauncher.launch(PermissionRequest(listOf(MediaType.Image, MediaType.Document)))
        } else {
            callback.onGranted()
        }
    }

    /**
     * The user taps generate. refreshState runs first so the view model matches the stored flags.
     * Entitled users are limited per mode: "modeB" uses betaUsageCount against FREE_USE_BETA,
     * "modeD" uses deltaUsageCount against FREE_USE_DELTA, and any other mode uses otherUsageCount
     * against FREE_USE_OTHER. Each comparison is strict, so mode "modeB" with count 4 and limit 3
     * shows the limit dialog, and count 3 calls gotoResultPage().
     */
    fun onCreateArt() {
        refreshState()
        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean(
                "monthlySubscribed", false
            ) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean(
                "appReviewLoginCheck", false
            )
        ) {
            val appPreferences = viewModel.appPreferences
            when (viewModel.mode) {
                "modeB" -> if (appPreferences.betaUsageCount() > appPreferences.preferences.getInt("FREE_USE_BETA", 0)) {
                    showLimitDialog()
                } else {
                    binding?.webView?.loadUrl("javascript:gotoResultPage()")
                }

                "modeD" -> if (appPreferences.deltaUsageCount() > appPreferences.preferences.getInt("FREE_USE_DELTA", 0)) {
                    showLimitDialog()
                } else {
                    binding?.webView?.loadUrl("javascript:gotoResultPage()")
                }

                else -> if (appPreferences.otherUsageCount() > appPreferences.preferences.getInt("FREE_USE_OTHER", 0)) {
                    showLimitDialog()
                } else {
                    binding?.webView?.loadUrl("javascript:gotoResultPage()")
                }
            }
            return
        }
        // A free user over the daily limit gets a premium screen instead of generation.
        // premiumPromptCount alternates the screen: even values such as 0 or 2 open
        // OnBoardingMainActivity, and odd values open PremiumActivity.
        if (viewModel.appPreferences.preferences.getInt("DAILY_FREE_USAGES", 0) >
            viewModel.appPreferences.preferences.getInt("FREE_USE", 0)
        ) {
            // Ads are switched off before the premium screen opens.
            viewModel.showAds = false
            val params = Bundle()
            params.putString("flow_name", "create premium page called after daily limit exceeded in MainActivity")
            firebaseAnalytics.logEvent("premium_triggered", params)
            try {
                if (viewModel.appPreferences.premiumPromptCount() % 2 == 0) {
                    val intent = Intent(this, OnBoardingMainActivity::class.java)
                    intent.putExtra("fromCardView", "fromCardView")
                    startActivity(intent)
                } else {
                    startActivity(Intent(this, PremiumActivity::class.java))
                }
                // The counter is bumped only after startActivity returns. If starting throws, the
                // catch skips the bump and the same screen is chosen next time.
                val appPreferences = viewModel.appPreferences
                appPreferences.setPremiumPromptCount(appPreferences.premiumPromptCount() + 1)
            } catch (e: Exception) {
                Timber.e(e)
                e.printStackTrace()
            }
            return
        }
        // For a free user under the limit with ads enabled, initAds starts loading ads that show
        // as soon as they arrive, while the page moves to the result view at once.
        if (viewModel.appPreferences.isAdsEnabled()) {
            initAds()
        }
        binding?.webView?.loadUrl("javascript:gotoResultPage()")
    }

    /**
     * Follows the same decision path as onCreateArt, but the JavaScript call is reloadPage()
     * instead of gotoResultPage(), and the premium screen still alternates on premiumPromptCount.
     */
    fun onRegenerateArt() {
        refreshState()
        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean(
                "monthlySubscribed", false
            ) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean(
                "appReviewLoginCheck", false
            )
        ) {
            val appPreferences = viewModel.appPreferences
            when (viewModel.mode) {
                "modeB" -> if (appPreferences.betaUsageCount() > appPreferences.preferences.getInt("FREE_USE_BETA", 0)) {
                    showLimitDialog()
                } else {
                    binding?.webView?.loadUrl("javascript:reloadPage()")
                }

                "modeD" -> if (appPreferences.deltaUsageCount() > appPreferences.preferences.getInt("FREE_USE_DELTA", 0)) {
                    showLimitDialog()
                } else {
                    binding?.webView?.loadUrl("javascript:reloadPage()")
                }

                else -> if (appPreferences.otherUsageCount() > appPreferences.preferences.getInt("FREE_USE_OTHER", 0)) {
                    showLimitDialog()
                } else {
                    binding?.webView?.loadUrl("javascript:reloadPage()")
                }
            }
            return
        }
        if (viewModel.appPreferences.preferences.getInt("DAILY_FREE_USAGES", 0) >
            viewModel.appPreferences.preferences.getInt("FREE_USE", 0)
        ) {
            val params = Bundle()
            params.putString("flow_name", "regenerate premium page called after exceeding daily limit MainActivity")
            firebaseAnalytics.logEvent("premium_triggered", params)
            try {
                if (viewModel.appPreferences.premiumPromptCount() % 2 == 0) {
                    val intent = Intent(this, OnBoardingMainActivity::class.java)
                    intent.putExtra("fromCardView", "fromCardView")
                    startActivity(intent)
                } else {
                    startActivity(Intent(this, PremiumActivity::class.java))
                }
                val appPreferences = viewModel.appPreferences
                appPreferences.setPremiumPromptCount(appPreferences.premiumPromptCount() + 1)
            } catch (e: Exception) {
                Timber.e(e)
                e.printStackTrace()
            }
            return
        }
        // When ads are enabled for a free user under the limit, the page is asked to open its ad
        // popup and no reload is issued here.
        if (viewModel.appPreferences.isAdsEnabled()) {
            binding?.webView?.loadUrl("javascript:openAdPopup()")
            return
        }
        binding?.webView?.loadUrl("javascript:reloadPage()")
    }

    /**
     * Starts the system recognizer in free-form mode; its text comes back through onActivityResult
     * under speechRequestCode.
     */
    fun startVoiceInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        startActivityForResult(intent, speechRequestCode)
    }

    /**
     * The save runs on the IO dispatcher inside lifecycleScope, so it is cancelled if the activity
     * is destroyed first.
     */
    fun saveImage(imageUrl: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.saveImage(this@MainActivity, imageUrl)
        }
    }

    fun handleUrl(url: String, context: Context) {
        val emptyTitle = ""
        Log.d("in url", url)
        try {
            val backUrl = if (url.contains("links://app")) url.replace("links://app", "links.example") else url
            val title: String = try {
                // Takes the piece after the first "catdisplayname=" and URL-decodes it, so
                // "...catdisplayname=My%20Art" gives the title "My Art". If decoding throws, the
                // title is an empty string.
                if (backUrl.contains("catdisplayname=")) {
                    URLDecoder.decode(
                        backUrl.split("catdisplayname=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[1]
                    )
                } else {
                    ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            if (!backUrl.contains("links.example")) {
                openExternalUrl(backUrl)
                return
            }
            if (backUrl.contains("links.example/referralurl/")) {
                // The URL is split with the UrlPatterns regex, and the second piece is the target.
                // Fewer than two pieces means no target, so the method throws to the outer catch.
                val parts = UrlPatterns.REFERRAL_URL.split(backUrl)
                if (parts.size <= 1) {
                    throw Exception()
                }
                val referralUrl = parts[1]
                val referralIntent = Intent(context, OnBoardingMainActivity::class.java)
                referralIntent.putExtra("fragment", "webview")
                val args = Bundle()
                args.putString("url", referralUrl)
                try {
                    // If the resource lookup fails, the exception is only logged; the title key is
                    // written again further down regardless.
                    args.putString("title", context.getString(R.string.referral_title))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The opened screen is told to skip extra parameters when the target contains
                // "#noparams".
                args.putBoolean("params", !parts[1].contains("#noparams"))
                args.putBoolean("referal", true)
                // This put replaces the resource title written above with the catdisplayname
                // title, or an empty string.
                args.putString("title", if (title.isNotEmpty()) title else emptyTitle)
                referralIntent.putExtra("args", args)
                context.startActivity(referralIntent)
                return
            }
            if (backUrl.contains("links.example/share/")) {
                val parts = UrlPatterns.SHARE.split(backUrl)
                if (parts.size <= 1) {
                    throw Exception()
                }
                val sharePath = parts[1]
                // The share path must have at least two segments. The first is passed on its own,
                // and the rest is passed after removing "first/": for "art/123/x", "art" and
                // "123/x" go to openSharedItem. A single-segment path returns without doing
                // anything.
                val segments = sharePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (segments.size > 1) {
                    ShareUtils.openSharedItem(context, segments[0], parts[1].replace(segments[0] + "/", ""))
                }
                return
            }
            // Both "buypremium" and "premium" links open the onboarding premium flow, started from
            // this activity and not from the context argument.
            if (backUrl.contains("links.example/buypremium") || backUrl.contains("links.example/premium")) {
                try {
                    val premiumIntent = Intent(this, OnBoardingMainActivity::class.java)
                    premiumIntent.putExtra("fromCardView", "fromCardView")
                    startActivity(premiumIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            // "openurl/", "openurl2/" and "openurlexternally/" do not match each other as
            // substrings, so each link type reaches exactly one of these branches.
            if (backUrl.contains("links.example/openurl/")) {
                val parts = UrlPatterns.OPEN_URL.split(backUrl)
                if (parts.size <= 1) {
                    throw Exception()
                }
                val webViewIntent = Intent(context, OnBoardingMainActivity::class.java)
                webViewIntent.putExtra("fragment", "webview")
                val args = Bundle()
                args.putString("url", parts[1])
                // The same "#noparams" rule as the referral branch applies to the opened target.
                args.putBoolean("params", !parts[1].contains("#noparams"))
                args.putString("title", if (title.isNotEmpty()) title else emptyTitle)
                webViewIntent.putExtra("args", args)
                context.startActivity(webViewIntent)
                return
            }
            if (backUrl.contains("links.example/openurl2/")) {
                val parts = UrlPatterns.OPEN_URL_2.split(backUrl)
                if (parts.size <= 1) {
                    throw Exception()
                }
                val webViewIntent = Intent(context, OnBoardingMainActivity::class.java)
                webViewIntent.putExtra("fragment", "webview")
                val args = Bundle()
                args.putString("url", parts[1])
                args.putBoolean("params", !parts[1].contains("#noparams"))
                args.putString("title", if (title.isNotEmpty()) title else emptyTitle)
                webViewIntent.putExtra("args", args)
                context.startActivity(webViewIntent)
                return
            }
            // The target after the marker is opened outside the app through openExternalUrl.
            if (backUrl.contains("links.example/openurlexternally/")) {
                val parts = UrlPatterns.OPEN_URL_EXTERNALLY.split(backUrl)
                if (parts.size <= 1) {
                    throw Exception()
                }
                openExternalUrl(parts[1])
                return
            }
            // Everything except review links lands here: feedback opens an in-app feedback web
            // screen, goback triggers back handling, and any other links.example URL is passed to
            // openExternalUrl.
            if (!backUrl.contains("links.example/review")) {
                if (backUrl.contains("links.example/feedback")) {
                    val feedbackIntent = Intent(context, OnBoardingMainActivity::class.java)
                    feedbackIntent.putExtra("fragment", "webview")
                    val args = Bundle()
                    args.putBoolean("feedback", true)
                    args.putString("url", "")
                    args.putString("title", "Feedback")
                    feedbackIntent.putExtra("args", args)
                    context.startActivity(feedbackIntent)
                    return
                }
                if (backUrl.contains("links.example/goback")) {
                    try {
                        (context as Activity).onBackPressed()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
                openExternalUrl(backUrl)
                return
            }
            // Review links build a Play Store market intent for this package and show a toast
            // before starting it. A failure to start the store is swallowed.
            val reviewIntent = try {
                val uri = Uri.parse("market://details?id=" + context.packageName)
                val marketIntent = Intent(Intent.ACTION_VIEW, uri)
                Toast.makeText(context, context.getString(R.string.review_toast), Toast.LENGTH_LONG).show()
                marketIntent
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                context.startActivity(reviewIntent)
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing on purpose; the companion's noOp forwards here.
     */
    fun ignoreEvent() {
    }

    /**
     * Shows a non-cancelable preview of the image. type "home" or "lock" picks the matching title,
     * and any other value uses the "both" title. Apply hands the WallpaperAction and the dialog to
     * ActionClickListener; cancel only dismisses.
     */
    fun showWallpaperDialog(imageUrl: String, type: String) {
        val applyAction = WallpaperAction(this, imageUrl, type, 1)
        val dialogBinding = DialogWallpaperBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .show()
        dialogBinding.ivWallpaper.load(imageUrl)
        when (type) {
            "home" -> dialogBinding.tvTitle.text = getString(R.string.wallpaper_home)
            "lock" -> dialogBinding.tvTitle.text = getString(R.string.wallpaper_lock)
            else -> dialogBinding.tvTitle.text = getString(R.string.wallpaper_both)
        }
        dialogBinding.btnApply.setOnClickListener(ActionClickListener(applyAction, dialog, 3))
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Non-cancelable dialog whose confirm button goes to DialogButtonListener with this activity
     * and the dialog; cancel only dismisses.
     */
    fun showConfirmDialog() {
        val dialogBinding = DialogConfirmBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .show()
        dialogBinding.btnConfirm.setOnClickListener(DialogButtonListener(this, dialog, 0))
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Simple alert with the caller's message; it cannot be dismissed by back or outside taps, only
     * through the OK button listener.
     */
    fun showMessageDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.alert_title))
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.ok), OkButtonListener())
        builder.create().show()
    }

    /**
     * The confirm button passes onConfirm to ConnectionRetryListener, the same listener type
     * showTrialDialog uses with a different final argument; cancel dismisses without running
     * onConfirm.
     */
    fun showActionDialog(onConfirm: () -> Unit) {
        val dialogBinding = DialogActionBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .show()
        dialogBinding.btnConfirm.setOnClickListener(
            ConnectionRetryListener(
                this@MainActivity,
                dialog,
                onConfirm,
                1
            )
        )
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Starts the Play in-app review flow only if the request task succeeds; failures are dropped
     * silently.
     */
    fun requestReview() {
        val manager = ReviewManagerFactory.create(this)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                manager.launchReviewFlow(this, task.result)
            }
        }
    }

    /**
     * Starts two independent loads with the same request. A loaded rewarded ad calls
     * showAdIfReady, and a loaded interstitial shows itself at once, so both may appear in turn. A
     * failed load clears its slot and logs the response info.
     */
    fun initAds() {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(this,
            getString(R.string.test_ad_unit_id),
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    rewardedAd = null
                    Timber.e(adError.responseInfo?.toString())
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    showAdIfReady()
                }
            })

        InterstitialAd.load(this,
            "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    Timber.e(adError.responseInfo?.toString())
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    ad.show(this@MainActivity)
                }
            })
    }

    fun openExternalUrl(backUrl: String) {
        try {
            if (!backUrl.contains("links://app")) try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(backUrl))
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds the "AndroidBridge" JavaScript interface before the page loads; WebView exposes added
     * interfaces only to pages loaded after the call. The page is then configured and loaded from
     * the app's assets.
     */
    fun setUpWebView() {
        binding?.webView?.let { webView ->
            webView.addJavascriptInterface(
                WebAppInterface(
                    this@MainActivity,
                    webView,
                    BridgeCallback(this@MainActivity, 1)
                ) { },
                "AndroidBridge"
            )
        }

        binding?.webView?.apply {
            with(settings) {
                // JavaScript and DOM storage are on, file access is off, and no cache is used, so
                // each load reads fresh content.
                javaScriptEnabled = true
                allowContentAccess = true
                allowFileAccess = false
                allowUniversalAccessFromFileURLs = false
                blockNetworkLoads = false
                cacheMode = WebSettings.LOAD_NO_CACHE
                domStorageEnabled = true
            }

            // Only the "links" scheme is intercepted: handleUrl runs and true cancels the
            // WebView's own navigation. Every other scheme is left to the parent client.
            webViewClient = object : MainActivityWebViewClient(this, this@MainActivity) {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    if (request?.url?.scheme != "links") return super.shouldOverrideUrlLoading(view, request)
                    handleUrl(request.url.toString(), this@apply.context)
                    return true
                }
            }
            webChromeClient = ChromeClient(1)

            // The query string carries language, the theme as a bare key ("&dark" or "&light"),
            // the stored plan prefs, the "g" value (default "woman") and STYLES_NUM (default 3).
            this.loadUrl(
                "file:///android_asset/ai-anime-art-web/anime-aiart-prompt.html"
                        + "?appname=ai.cartoon.art.generator"
                        + "&lang=${viewModel.appPreferences.language()}"
                        + "&${viewModel.theme}"
                        + "&simcountry=in" + "&versioncode=17"
                        + "&nameofapp=AI Cartoon Maker"
                        + "&prefs=${sharedPreferences.getString("prefsPlan", "")}"
                        + "&g=${sharedPreferences.getString("g", "woman")}"
                        + "&stylesnum=${viewModel.appPreferences.preferences.getInt("STYLES_NUM", 3)}"
            )
        }
    }

    /**
     * Marks entitled users as premium. For free users it may open a premium screen based on
     * SPLASH_DIALOG_COUNT and, on reopen, a one-time offer. Then it checks connectivity again
     * before loading the WebView. This method reads SPLASH_DIALOG_COUNT but does not write it.
     */
    fun runStartupFlow() {
        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean(
                "monthlySubscribed", false
            ) || sharedPreferences.getBoolean("sixMonthSubscribed", false)
        ) {
            viewModel.setPremiumUser(true)
        } else if (sharedPreferences.getBoolean("appReviewLoginCheck", false)) {
            viewModel.setPremiumUser(true)
        } else {
            viewModel.setPremiumUser(false)
            // SPLASH_DIALOG_COUNT chooses the premium screen: 0 opens onboarding, 1 opens
            // PremiumActivity, 2 opens neither, and 3 opens PremiumActivity again, because only
            // the exact value 2 is skipped.
            if (viewModel.appPreferences.preferences.getInt("SPLASH_DIALOG_COUNT", 0) != 2) {
                if (viewModel.appPreferences.preferences.getInt("SPLASH_DIALOG_COUNT", 0) % 2 == 0) {
                    var showPremiumDialog = ""
                    var isAnnualBestDeal = ""
                    var sixMonthBestDeal = ""
                    var oneWeekBestDeal = ""
                    var planDetailsOneWeek = ""
                    var planDetailsSixMonth = ""
                    var isPersonalizedPricing = "0"
                    var planDetailsAnnual = false
                    var isProductDetailsLoaded = "false"
                    // The launch does not block, so the onboarding screen below starts without
                    // waiting for these plan values to be assigned.
                    lifecycleScope.launch {
                        val planDetails = viewModel.loadPlanDetails()
                        showPremiumDialog = planDetails.showPremiumDialog
                        planDetailsSixMonth = planDetails.planDetailsSixMonth
                        planDetailsOneWeek = planDetails.planDetailsOneWeek
                        isPersonalizedPricing = planDetails.isPersonalizedPricing
                        isAnnualBestDeal = planDetails.isAnnualBestDeal
                        sixMonthBestDeal = planDetails.sixMonthBestDeal
                        oneWeekBestDeal = planDetails.oneWeekBestDeal
                        isProductDetailsLoaded = planDetails.isProductDetailsLoaded
                        planDetailsAnnual = planDetails.planDetailsAnnual
                    }
                    try {
                        val params = Bundle()
                        params.putString("flow_name", "triggered when even times of app open in MainActivity")
                        firebaseAnalytics.logEvent(
                            "premium_triggered",
                            params
                        )
                        val intent = Intent(
                            applicationContext,
                            OnBoardingMainActivity::class.java
                        )
                        intent.putExtra("fromCardView", "fromCardView")
                        startActivity(intent)
                    } catch (e: Exception) {
                        Timber.e(e)
                        e.printStackTrace()
                    }
                } else {
                    val params = Bundle()
                    params.putString("flow_name", "triggered when odd times of app open in MainActivity")
                    firebaseAnalytics.logEvent(
                        "premium_triggered",
                        params
                    )
                    startActivity(
                        Intent(
                            applicationContext,
                            PremiumActivity::class.java
                        )
                    )
                }
            } else {
                Timber.d("Reached here")
            }

            // The one-time offer applies only when APP_REOPEN is set. appOpenedtime in the
            // packageName file is incremented before the check, so the first counted open goes
            // from 0 to 1.
            if (viewModel.appPreferences.preferences.getBoolean("APP_REOPEN", false)) {
                try {
                    if (intent.getBooleanExtra("fromOneTimeNotifiacation", false)) {
                        fromOneTimeIntent = true
                    }
                    if (intent.getBooleanExtra("fromOneTimeArticle", false)) {
                        fromOneTimeIntent = true
                    }

                    var appOpenedTime = getSharedPreferences(packageName, MODE_PRIVATE).getInt(
                        "appOpenedtime",
                        0
                    )
                    appOpenedTime++
                    getSharedPreferences(packageName, MODE_PRIVATE).edit()
                        .putInt("appOpenedtime", appOpenedTime).apply()
                    if (fromOneTimeIntent) {
                        // A failed connectivity check does not stop the offer
                        var isConnected = true
                        try {
                            val connectivityManager =
                                this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                            val activeNetworkInfo = connectivityManager.activeNetworkInfo
                            isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // All three must hold: network available, "introductoryshow" true and
                        // "premiumapp" false, all read from the packageName-named preferences
                        // file.
                        if (isConnected &&
                            getSharedPreferences(
                                packageName,
                                MODE_PRIVATE
                            ).getBoolean("introductoryshow", false) &&
                            !getSharedPreferences(packageName, MODE_PRIVATE).getBoolean(
                                "premiumapp",
                                false
                            )
                        ) {
                            Timber.tag("calendartime").d(
                                "morning data is " + getSharedPreferences(
                                    packageName,
                                    MODE_PRIVATE
                                ).getInt("appOpenedtime", 0) + " the data : " + getString(
                                    R.string.config_date
                                )
                            )
                            val purchaseCallback = OneTimePurchaseCallback(this)
                            Timber.d("here 3")
                            val closeCallback = OneTimePurchaseCallback(this)
                            var premiumScreenStarted = false
                            try {
                                Timber.d("here 5")
                                // The offer screen opens only while the incremented count is below
                                // 3, so the first two counted opens show it and the third, giving
                                // 3, does not.
                                if (getSharedPreferences(
                                        packageName,
                                        MODE_PRIVATE
                                    ).getInt(
                                        "appOpenedtime",
                                        0
                                    ) < 3
                                ) {
                                    Timber.d("here 6")
                                    Intent(this, MainActivity::class.java)
                                    val appPackageName = packageName
                                    // Listeners and package name are assigned on OneTimeConfig
                                    // before PremiumOneTime is started. Two separate
                                    // OneTimePurchaseCallback instances are used, one for purchase
                                    // and one for close.
                                    OneTimeConfig.purchaseListener = purchaseCallback
                                    OneTimeConfig.packageName = appPackageName
                                    OneTimeConfig.closeListener = closeCallback
                                    val premiumOneTimeIntent = Intent(
                                        this@MainActivity,
                                        PremiumOneTime::class.java
                                    )
                                    premiumOneTimeIntent.putExtra(
                                        "packageId",
                                        "ai.cartoon.art.generator"
                                    )
                                    // The notification and article origin extras are copied onto
                                    // the offer intent only when they are present on this
                                    // activity's intent.
                                    if (intent.getBooleanExtra(
                                            "fromOneTimeNotifiacation",
                                            false
                                        )
                                    ) {
                                        premiumOneTimeIntent.putExtra(
                                            "fromOneTimeNotifiacation",
                                            true
                                        )
                                    }
                                    if (intent.getBooleanExtra(
                                            "fromOneTimeArticle",
                                            false
                                        )
                                    ) {
                                        premiumOneTimeIntent.putExtra("fromOneTimeArticle", true)
                                    }
                                    startActivity(premiumOneTimeIntent)
                                    premiumScreenStarted = true
                                }
                            } catch (e: Exception) {
                                Timber.d("here 8 $e")
                                e.printStackTrace()
                            }
                            // The open event is logged only if startActivity returned normally,
                            // with the "languageset" value (default "en") as parameter.
                            if (premiumScreenStarted) {
                                try {
                                    val params = Bundle()
                                    params.putString(
                                        "language",
                                        getSharedPreferences(packageName, MODE_PRIVATE).getString(
                                            "languageset",
                                            "en"
                                        )
                                    )
                                    FirebaseAnalytics.getInstance(this)
                                        .logEvent("oneTimeNotificationOpened", params)
                                } catch (e: Exception) {
                                    Timber.d("here 7 $e")
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.d("here 9 $e")
                    e.printStackTrace()
                }
            }
        }

        // A second connectivity check: offline shows the trial dialog with a different
        // ActivityTask, online loads the WebView. If the query throws, the WebView loads anyway.
        try {
            val connectivityManager =
                this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                showTrialDialog(ActivityTask(this, 4))
            } else {
                setUpWebView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setUpWebView()
        }
    }

    /**
     * Non-cancelable dialog sized to its content with a rounded background, applied after show();
     * only the close button dismisses it.
     */
    fun showLimitDialog() {
        val binding = DialogLimitBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(false)
            .show()
        dialog.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setBackgroundDrawableResource(R.drawable.roundcorener)
        binding.btnClose.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Retry passes the plan lambda and this dialog to ConnectionRetryListener. The dialog cannot
     * be cancelled by back, so its buttons are the only way out.
     */
    fun showTrialDialog(plan: () -> Unit) {
        val dialogBinding = DialogTrialBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .show()
        dialogBinding.btnRetry.setOnClickListener(
            ConnectionRetryListener(
                this@MainActivity,
                dialog,
                plan,
                0
            )
        )
        dialogBinding.btnCancel.setOnClickListener(DialogButtonListener(this, dialog, 1))
    }

    /**
     * Shows the first ad available: a loaded rewarded ad, otherwise a loaded interstitial. If
     * neither is loaded, it starts a fresh interstitial load that shows itself once loaded. The
     * rewarded callback is empty, so no reward is handled here.
     */
    fun showAdIfReady() {
        rewardedAd?.run {
            show(this@MainActivity) { }
        } ?: run {
            interstitialAd?.let {
                it.show(this@MainActivity)
            } ?: run {
                val adRequest = AdRequest.Builder().build()
                InterstitialAd.load(this,
                    "/6499/example/interstitial",
                    adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            interstitialAd = null
                            Timber.e(adError.responseInfo?.toString())
                        }

                        override fun onAdLoaded(ad: InterstitialAd) {
                            interstitialAd = ad
                            ad.show(this@MainActivity)
                        }
                    })
                Timber.d("The interstitial ad wasn't ready yet.")
            }
            // Logged whenever no rewarded ad was loaded, including when an interstitial was shown.
            Timber.d("The rewarded ad wasn't ready yet.")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            // Get the result from the voice input
            val result = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            // Only the first recognition candidate is used; a null list gives an empty string,
            // which is still sent to the page.
            val spokenText = result?.get(0) ?: ""

            // Feed the spoken text to the text field as a quoted JavaScript string
            binding?.webView?.evaluateJavascript("feedText(" + JSONObject.quote(spokenText) + ")", null)
        }
        // The superclass still gets every result, including non-speech and cancelled ones.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back does not call super here. It resets MobileAdsHelper, asks the page to run goBack(), and
     * logs a page_drop event, so navigation is left to the page script.
     */
    override fun onBackPressed() {
        MobileAdsHelper.reset()
        binding?.webView?.loadUrl("javascript:goBack()")
        val params = Bundle()
        params.putString("page_name", "MainActivtiy")
        firebaseAnalytics.logEvent("page_drop", params)
    }

    /**
     * Same two loads as initAds, but the named InitAds callbacks handle the results instead of the
     * inline show-on-load callbacks.
     */
    fun loadAds() {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(this, getString(R.string.test_ad_unit_id), adRequest, InitAdsRewardCallback(this))
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, InitAdsInterstitialCallback(this))
    }

    /**
     * Each helper takes the activity as a parameter and makes one forwarding call, so code that
     * holds a MainActivity reference can reach these members without calling them directly.
     */
    companion object {
        fun getPrefs(a: MainActivity) = a.sharedPreferences
        fun getAnalytics(a: MainActivity) = a.firebaseAnalytics
        fun handleGenerateClick(a: MainActivity) = a.onCreateArt()
        fun handleRegenerate(a: MainActivity) = a.onRegenerateArt()
        fun noOp(a: MainActivity) = a.ignoreEvent()
        fun refreshOnStart(a: MainActivity) = a.refreshState()
        fun requestInAppReview(a: MainActivity) = a.requestReview()
        fun showAlertDialog(a: MainActivity, message: String) = a.showMessageDialog(message)
        fun startVoiceInput(a: MainActivity) = a.startVoiceInput()
        fun showWallpaperDialog(a: MainActivity, imageUrl: String, type: String) = a.showWallpaperDialog(imageUrl, type)
        fun showPlanDialog(a: MainActivity, task: () -> Unit) = a.showActionDialog(task)
        fun showRateDialog(a: MainActivity) = a.showConfirmDialog()
    }
}
