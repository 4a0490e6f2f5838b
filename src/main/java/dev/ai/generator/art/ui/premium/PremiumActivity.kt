/*
 * Shows a premium purchase page bundled in the app's assets inside a WebView, and turns the page's
 * navigation requests into native actions. onCreate sets the theme on the shared view model, opens
 * the preferences and creates the billing helper. If the device reports a connection it calls
 * setUpWebView; otherwise it shows a no-internet dialog whose retry repeats the check. The
 * WebViewClient matches each requested URL by substring: it closes the screen, opens privacy or
 * terms, pushes stored prices into the page, starts a purchase or shows a toast. sharedPreferences
 * and getPremium must be assigned before setUpWebView runs, because the handlers read them.
 */
package dev.ai.generator.art.ui.premium

import B5.ActivityPremiumBinding
import C1.DialogBuilder
import F5.CloseClickListener
import F5.RetryClickListener
import listeners.ChromeClient
import I5.Initializer
import J5.AnalyticsInitializer
import J5.RetryAction
import android.content.Intent
import base.BaseActivity
import databinding.DialogNoInternetBinding
import dialog.LoadingDialog
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.viewModels
import com.google.firebase.analytics.FirebaseAnalytics
import dev.ai.generator.art.data.model.PremiumResponse
import dev.ai.generator.art.data.model.SetIAPData
import dev.ai.generator.art.data.model.ToastResponse
import dev.ai.generator.art.ui.main.MainViewModel
import dev.ai.generator.art.ui.onboarding_activity.PrivacyAndTerms
import kotlinx.serialization.json.Json
import timber.log.Timber
import z1.PremiumBilling
import java.net.URLDecoder

class PremiumActivity : BaseActivity() {
    /**
     * Created lazily on first access and scoped to this activity; the rest of the class reaches it
     * only through getViewModel.
     */
    private val viewModelLazy = viewModels<MainViewModel>()
    /**
     * Built on first use, which here happens only when back is pressed.
     */
    private val analyticsLazy: Lazy<FirebaseAnalytics> = lazy(AnalyticsInitializer.INSTANCE)
    /**
     * Assigned in onCreate before the page can load; the /premium/ handler calls purchase on it,
     * so reaching that handler earlier would throw.
     */
    lateinit var getPremium: PremiumBilling
    /**
     * Assigned in onCreate from the private preferences file and read for prices, product ids and
     * the page URL's query values.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Nullable, so setUpWebView does nothing at all while this is null.
     */
    var binding: ActivityPremiumBinding? = null


    fun getViewModel(): MainViewModel {
        return viewModelLazy.value
    }


    /**
     * Configures the WebView, installs the URL interception and loads the bundled page; called
     * from onCreate or from the connectivity retry.
     */
    private fun setUpWebView() {
        binding?.webView?.run {
            settings.javaScriptEnabled = true
            settings.allowContentAccess = true
            settings.allowFileAccess = true
            settings.allowUniversalAccessFromFileURLs = false
            settings.blockNetworkLoads = false
            // With LOAD_NO_CACHE, each load bypasses cached copies of the page and its resources.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }
                // The branches test the whole URL string with contains, in this order, so a URL
                // that matches several keys is handled only by the first. Returning true stops the
                // WebView from navigating, and URLs that match nothing fall through to the default
                // handling.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    Timber.d("Url loaded ${request?.url}")

                    // Any request containing this host is dropped without loading.
                    if (request?.url.toString().contains("https://stories.example")) {
                        return true // Block loading of this host
                    }

                    if (request?.url.toString().contains("navigate-back")) {
                        try {
                            // Instead of navigating, this asks the page to run its own closePage
                            // function; a failure is only logged.
                            loadUrl("javascript:closePage()")

                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                        return true
                    }


                    if (request?.url.toString().contains("refresh")) {
                        try {

                            // Each price falls back to its default unless the stored value
                            // contains the separator, so the split below always yields two parts
                            // for the stored form. For example, "₹590.00b;b590000000" gives the
                            // display text "₹590.00" and the micros 590000000. A non-numeric
                            // micros part makes toLong throw, which the catch only logs, and the
                            // page then receives nothing.
                            var monthly = "₹590.00b;b590000000"
                            if (sharedPreferences.getString("monthly", "₹590.00b;b590000000")
                                    ?.let { it.contains("b;b") } == true
                            ) {
                                monthly =
                                    sharedPreferences.getString("monthly", "₹590.00b;b590000000").toString()
                            } else {
                                monthly = "₹590.00b;b590000000"
                            }

                            // The same fallback rule applies to the six-month entry stored under
                            // "6month".
                            var sixMonths = "₹1,650.00b;b1650000000"
                            if (sharedPreferences.getString("6month", "₹1,650.00b;b1650000000")
                                    ?.let { it.contains("b;b") } == true
                            ) {
                                sixMonths =
                                    sharedPreferences.getString("6month", "₹1,650.00b;b1650000000")
                                        .toString()
                            } else {
                                sixMonths = "₹1,650.00b;b1650000000"
                            }

                            // Stored prices have the form "<display price>b;b<price in micros>"
                            val json = SetIAPData(
                                month = SetIAPData.Month(
                                    sixMonths.split(
                                        "b;b"
                                    )[1].toLong(),
                                    sixMonths.split("b;b")[0]),
                                monthly = SetIAPData.Monthly(
                                    monthly.split(
                                        "b;b"
                                    )[1].toLong(),
                                    monthly.split("b;b")[0]))
                            // Logs the JSON exactly as it is passed to the page below.
                            Timber.d(
                                Json.encodeToString(
                                    SetIAPData.serializer(),
                                    json
                                )
                            )
                            // The encoded JSON is inserted directly as the argument of the page's
                            // setIAPData call, so the page receives an object literal and not a
                            // string.
                            loadUrl(
                                "javascript:setIAPData(" + Json.encodeToString(
                                    SetIAPData.serializer(),
                                    json
                                ) + ")"
                            )
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                        return true
                    }
                    if (request?.url.toString().contains("close-premium")) {
                        // Ends the activity without logging the page_drop event that back
                        // navigation sends.
                        finish()

                        return true
                    }
                    if (request?.url.toString().contains("privacy")) {
                        try {
                            // Privacy and terms both open PrivacyAndTerms; only the extra key
                            // tells that screen which document to show.
                            val intent = Intent(
                                this@PremiumActivity,
                                PrivacyAndTerms::class.java
                            )
                            intent.putExtra("privacy","privacy")
                            startActivity(intent)
                        } catch (e: Exception) {
                            Timber.e(e)
                            e.printStackTrace()
                        }
                        return true
                    }
                    if (request?.url.toString().contains("terms")) {
                        try {
                            val intent = Intent(this@PremiumActivity,
                                PrivacyAndTerms::class.java)
                            intent.putExtra("termsofuse","termsofuse")

                            startActivity(intent)
                        } catch (e: Exception) {
                            Timber.e(e)
                            e.printStackTrace()
                        }
                        return true
                    }

                    if (request?.url.toString().contains("/premium/")) {
                        try {
                            // Plus signs are escaped before decoding so that URLDecoder keeps them
                            // as literal "+" and does not turn them into spaces.
                            val encodeData =
                                request?.url.toString().replace("+", "%2B")
                            val resultData = URLDecoder.decode(
                                encodeData,
                                Charsets.UTF_8.displayName()
                            )
                            val json = Json
                            // Everything after "/premium/" is taken as the JSON payload that names
                            // the chosen plan.
                            val trimmedString =
                                resultData.substringAfter("/premium/")
                            val a: PremiumResponse =
                                json.decodeFromString(
                                    PremiumResponse.serializer(),
                                    trimmedString
                                )

                            // Only the exact value "monthly" buys the monthly product; any other
                            // plan buys the six-month one. Each product id comes from preferences,
                            // with a built-in fallback.
                            if (a.plan == "monthly") {
                                getPremium.purchase(
                                    this@PremiumActivity,
                                    sharedPreferences.getString("monthly_premiumId", "monthly_premium_ios4"),
                                    "monthly"
                                )


                            } else {
                                getPremium.purchase(
                                    this@PremiumActivity,
                                    sharedPreferences.getString(
                                        "six_month_premiumId",
                                        "6month_premium_ios4"
                                    ),
                                    "6month"
                                )


                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                        return true
                    }

                    // A request carrying "show-toast/" followed by JSON shows that JSON's message
                    // as a short native toast.
                    if (request?.url.toString().contains("show-toast")) {
                        try {
                            // The loading dialog covers decoding. It is dismissed once the toast has
                            // been shown, or when decoding fails.
                            LoadingDialog.show(this@PremiumActivity, false)
                            // The payload is decoded the same way as the /premium/ one, with "+"
                            // protected before URL decoding.
                            val encodeData =
                                request?.url.toString().replace("+", "%2B")
                            val resultData = URLDecoder.decode(
                                encodeData,
                                Charsets.UTF_8.displayName()
                            )
                            val trimmedString =
                                resultData.substringAfter("show-toast/")
                            val toastResponse: ToastResponse =
                                Json.decodeFromString(
                                    ToastResponse.serializer(),
                                    trimmedString
                                )
                            val myToast =
                                Toast.makeText(
                                    this@PremiumActivity,
                                    toastResponse.message,
                                    Toast.LENGTH_SHORT
                                )
                            myToast.show()
                            // This dismisses the dialog only on success; the catch does the same
                            // after a failed decode or parse.
                            LoadingDialog.dismiss()
                        } catch (e: Exception) {
                            Timber.e(e)
                            LoadingDialog.dismiss()
                        }
                        return true
                    }
                    // Unmatched URLs get the default WebViewClient handling.
                    return super.shouldOverrideUrlLoading(view, request)
                }

            }
            webChromeClient = ChromeClient(2)
            // Logs the same URL that is loaded below. The theme value, "dark" or "light" as set in
            // onCreate, is appended as a bare query item without a key. prefs falls back to empty
            // and g falls back to "woman".
            Timber.d("file:///android_asset/ai-anime-art-web/anime-premium-page/premium.html?appname=ai.cartoon.art.generator&lang=${getViewModel().localeHolder.code}&${getViewModel().theme}&simcountry=in&versioncode=17&nameofapp=AI Cartoon Maker&prefs=${
                sharedPreferences.getString(
                    "prefsPlan",
                    ""
                )
            }&g=${sharedPreferences.getString("g", "woman")}")
            loadUrl("file:///android_asset/ai-anime-art-web/anime-premium-page/premium.html?appname=ai.cartoon.art.generator&lang=${getViewModel().localeHolder.code}&${getViewModel().theme}&simcountry=in&versioncode=17&nameofapp=AI Cartoon Maker&prefs=${
                sharedPreferences.getString(
                    "prefsPlan",
                    ""
                )
            }&g=${sharedPreferences.getString("g", "woman")}")
        }
    }


    /**
     * Besides the default back handling, this closes any open loading dialog and logs a page_drop
     * event that names this page.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        LoadingDialog.dismiss()
        val params = Bundle()
        params.putString("page_name", "PremiumActivtiy")

        analyticsLazy.value.logEvent("page_drop", params)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setUpWebView, which uses its webView.
        binding = ActivityPremiumBinding.inflate(layoutInflater, null, false)
        setContentView(binding?.root)
        // The night bits of uiMode decide the theme that the page URL later carries.
        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            getViewModel().theme = "dark"
        } else {
            getViewModel().theme = "light"
        }
        // This has to come before any path that calls setUpWebView, because the URL and the
        // handlers read these preferences.
        sharedPreferences =
            getSharedPreferences("ai.cartoon.art.generator", MODE_PRIVATE)

        // Remote debugging of WebView contents is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        Initializer(this@PremiumActivity)
        // Created before the page loads, so the purchase handler always finds it initialized.
        getPremium = PremiumBilling(this@PremiumActivity, context = this)
        // The retry repeats the connectivity check and loads the page only when connected. When
        // still offline it does nothing here, and exceptions are only printed.
        fun noConnectionRetryListener() {
            try {
                val cm =
                    getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                val isConnected: Boolean = activeNetwork?.isConnected == true
                if (isConnected) {
                    setUpWebView()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A failed connectivity check still loads the page
        var isConnected = true
        try {
            val cm =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            // A null active network counts as disconnected.
            isConnected = activeNetwork?.isConnected == true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when {
            isConnected -> {
                setUpWebView()
            }
            else -> {
                val retryListener = RetryAction {
                    noConnectionRetryListener()
                }
                val binding = DialogNoInternetBinding.inflate(layoutInflater, null, false)
                // The no-internet layout is inflated separately and set as the dialog's content
                // before the dialog is created.
                val builder = DialogBuilder(this@PremiumActivity).apply {
                    setView(binding.root)
                    applyDefaults()
                }

                val alertDialog = builder.create()
                // The retry button receives both the retry action and the dialog, so
                // RetryClickListener can run the check and act on the dialog together.
                binding.retryButton.setOnClickListener(
                    RetryClickListener(context = this@PremiumActivity,
                        retryListener = retryListener, dialog = alertDialog)
                )
                // The close button receives only the dialog; it starts no retry.
                binding.closeButton.setOnClickListener(
                    CloseClickListener(context = this@PremiumActivity, dialog = alertDialog)
                )
                alertDialog.show()

            }
        }
    }
}
