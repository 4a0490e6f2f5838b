/*
 * Routes navigation requests from a WebView-hosted web page to native actions on the host
 * MainActivity, using the URL text itself as the command and, for most commands, a URL-encoded
 * JSON payload after a marker segment. shouldOverrideUrlLoading tests the URL against substrings
 * in a fixed order; the first match wins, runs its native work (purchases, ads, clipboard,
 * wallpaper, favourites, sharing, dialogs, navigation) and usually consumes the URL. Replies go
 * back into the page by loading javascript: URLs on the same WebView. Usage counters, purchase
 * flags and the view model live on the activity and are read and written from many branches, and
 * onPageFinished hides the loading dialog that several branches show.
 */
package dev.ai.generator.art.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import dev.ai.generator.art.R
import dev.ai.generator.art.data.model.CopyResponse
import dev.ai.generator.art.data.model.DownloadAllImageResponse
import dev.ai.generator.art.data.model.DownloadResponse
import dev.ai.generator.art.data.model.GeneratedImageResponse
import dev.ai.generator.art.data.model.ModeResponse
import dev.ai.generator.art.data.model.PremiumResponse
import dev.ai.generator.art.data.model.ToastResponse
import dev.ai.generator.art.data.model.TokenPostRequest
import dev.ai.generator.art.ui.favourites.FavouritesActivity
import dev.ai.generator.art.ui.onboarding_activity.OnBoardingMainActivity
import dev.ai.generator.art.ui.premium.PremiumActivity
import dev.ai.generator.art.ui.settings.SettingsActivity
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import dialog.LoadingDialog
import timber.log.Timber

open class MainActivityWebViewClient(private val webView: WebView, private val activity: MainActivity) :
    WebViewClient() {

    /**
     * Runs after every page load, including pages the WebView opens itself. It always hides the
     * shared LoadingDialog first, so any dialog shown by a branch of shouldOverrideUrlLoading is
     * closed by the next finished page. On the premium page it passes both stored plan values into
     * the page's setIAPValues function.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LoadingDialog.hide()
        // The page is matched by a substring of its URL, so query strings or fragments after
        // premium.html still match.
        if (url != null && url.contains("anime-premium-page/premium.html")) {
            // The stored value is placed inside a single-quoted JavaScript string literal. If the
            // preference is missing, the empty default gives setIAPValues('lifetime', '').
            webView.loadUrl("javascript:setIAPValues('lifetime', '" + activity.sharedPreferences.getString(
                "lifetime",
                ""
            ) + "')")
            webView.loadUrl("javascript:setIAPValues('monthly', '" + activity.sharedPreferences.getString(
                "monthly",
                ""
            ) + "')")
        }
        Timber.d("Webview page finished $url")
    }

    /**
     * Dispatches on substrings of the full URL text, and that text includes the encoded JSON
     * payload. Branch order therefore matters: a URL that contains an earlier keyword anywhere,
     * even inside its payload, is handled by that earlier branch. For example, "fav-list" is
     * tested before "/fav" because ".../fav-list" also contains "/fav". Branches that return super
     * let the WebView load the URL. Branches that fall through reach the final return true, which
     * stops the load.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // The URL is logged before dispatch, so every intercepted navigation appears in the debug
        // log, whichever branch handles it.
        Timber.d("Url loaded ${request?.url}")
        when {

            // A null request turns into the string "null", which matches no keyword and so reaches
            // the else branch.
            request?.url.toString().contains("https://stories.studio.example") -> {
            }
            // Calls MainActivity.noOp, then returns super, which for the base WebViewClient lets
            // the WebView load the result page itself.
            request?.url.toString().contains("anime-aiart-result") -> {
                MainActivity.noOp(activity)
                return super.shouldOverrideUrlLoading(view, request)
            }
            // Does not navigate. It asks the page to close itself through its closePage function
            // and consumes the URL.
            request?.url.toString().contains("navigate-back") -> {
                try {
                    webView.loadUrl("javascript:closePage()")
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Resets the generating flag, so the view model shows no generation in progress once
            // the prompt page is requested again. The page then loads normally through super.
            request?.url.toString().contains("anime-aiart-prompt") -> {


                if (!MainActivity.getPrefs(activity).getBoolean("purchased", false) && !MainActivity.getPrefs(activity).getBoolean(
                        "monthlySubscribed",false) && !MainActivity.getPrefs(activity).getBoolean("sixMonthSubscribed",false)){
                }
                // This is set back to false here, while result-generated sets it to true, so the
                // flag tracks whether the user is on a generated result or back at the prompt.
                activity.activityViewModel.isGenerating = false
                return super.shouldOverrideUrlLoading(view, request)
            }
            // Copies text sent by the page to the clipboard. The payload is JSON after "copy/"
            // with a text field.
            request?.url.toString().contains("copy") -> {
                try {
                    // URLDecoder turns '+' into a space, so each '+' is first escaped to %2B and
                    // comes back as a literal plus. Example: "a+b" becomes "a%2Bb" and decodes to
                    // "a+b". Every payload branch below decodes this way.
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    // substringAfter returns the whole string when "copy/" is absent. The JSON
                    // parse then fails, and the catch below logs the error without changing the
                    // clipboard.
                    val jsonString = decodedURL.substringAfter("copy/")
                    val mCopyResponse =
                        Json.decodeFromString(CopyResponse.serializer(), jsonString)
                    val cManager =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val cData = ClipData.newPlainText("", mCopyResponse.text)
                    cManager.setPrimaryClip(cData)
                    Toast.makeText(
                        activity,
                        webView.context.getString(R.string.copied_to_clipboard),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Opens a paywall screen and alternates its target by the parity of the shared open
            // counter. An even count opens PremiumActivity and an odd count opens the onboarding
            // flow. The counter is then incremented, so repeated calls alternate. Example: count 4
            // opens PremiumActivity and stores 5, so the next call opens onboarding.
            request?.url.toString().contains("premium-page") -> {
                try {
                    val params = Bundle()
                    params.putString("flow_name", "premium-page deeplink called from MainActivity")
                    MainActivity.getAnalytics(activity).logEvent("premium_triggered", params)
                    if (activity.activityViewModel.usageCounter.getOpenCount() % 2 == 0) {
                        activity.startActivity(
                            Intent(
                                activity,
                                PremiumActivity::class.java
                            )
                        )
                    } else {
                        activity.startActivity(
                            Intent(
                                activity,
                                OnBoardingMainActivity::class.java
                            ).apply { putExtra("fromCardView", "fromCardView") })
                    }
                    // The counter is shared with the download and download-all branches, which use
                    // the opposite parity. Calls across branches therefore shift which screen each
                    // of them opens next.
                    activity.activityViewModel.usageCounter.setOpenCount(activity.activityViewModel.usageCounter.getOpenCount() + 1)
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Starts a generation. An ad is preloaded only for users with none of the three
            // purchase flags when the usage counter allows an ad. The mode from the payload is
            // stored before generation, because result-generated later picks a usage counter by
            // this mode.
            request?.url.toString().contains("create") -> {

                if (!MainActivity.getPrefs(activity).getBoolean("purchased", false) &&
                    !MainActivity.getPrefs(activity).getBoolean("monthlySubscribed", false) &&
                    !MainActivity.getPrefs(activity).getBoolean("sixMonthSubscribed", false) &&
                    activity.activityViewModel.usageCounter.shouldShowAd()
                ) {
                    activity.loadAds()
                }

                try {
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("create/")
                    val mModeResponse =
                        Json.decodeFromString(ModeResponse.serializer(), jsonString)
                    // A missing mode is stored as "", which result-generated counts under the
                    // default usage counter.
                    activity.activityViewModel.mode = mModeResponse.mode ?: ""
                    // A failed connectivity lookup counts as connected
                    var isConnected = true
                    try {
                        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        // With no active network, activeNetworkInfo is null, so the user counts as
                        // offline.
                        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (isConnected) {
                        MainActivity.handleGenerateClick(activity)
                    } else {
                        // Offline users are not sent to generation. They get the trial dialog with
                        // an ActivityTask carrying 2; regenerate uses 3 for the same dialog.
                        activity.showTrialDialog(ActivityTask(activity,2))
                    }
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Works like create but has no payload, so the mode kept from the last create is
            // reused. The ad preload here also skips users with appReviewLoginCheck set, which
            // create does not check.
            request?.url.toString().contains("regenerate") -> {

                if (!MainActivity.getPrefs(activity).getBoolean("purchased", false) &&
                    !MainActivity.getPrefs(activity).getBoolean("monthlySubscribed", false) &&
                    !MainActivity.getPrefs(activity).getBoolean("sixMonthSubscribed", false) &&
                    !MainActivity.getPrefs(activity).getBoolean("appReviewLoginCheck", false) &&
                    activity.activityViewModel.usageCounter.shouldShowAd()
                ) {
                    activity.loadAds()
                }

                // A failed connectivity lookup counts as connected
                var isConnected = true
                try {
                    val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (isConnected) {
                    MainActivity.handleRegenerate(activity)
                } else {
                    activity.showTrialDialog(ActivityTask(activity,3))
                }

            }
            // Only the full reload URL is matched here. The page is asked to reload itself through
            // its reloadPage function instead of the WebView reloading.
            request?.url.toString().contains("http://studio.example/reload") -> {
                try {
                    webView.loadUrl("javascript:reloadPage()")
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Called when the page reports a finished generation. It adds the reported usageCount
            // to a counter; a null count adds 0. Paid users and users with fullAppConsumable are
            // counted per mode. Other users may see an interstitial and are counted either per
            // mode (appReviewLoginCheck set) or in DAILY_FREE_USAGES, and they also move toward an
            // in-app review prompt.
            request?.url.toString().contains("result-generated") -> {

                // The preload check leaves out fullAppConsumable, so a consumable-only user can
                // still have an ad loaded here, even though the branch at 218 counts them as paid.
                if (!MainActivity.getPrefs(activity).getBoolean("purchased", false) && !MainActivity.getPrefs(activity).getBoolean("monthlySubscribed", false) && !MainActivity.getPrefs(activity).getBoolean("sixMonthSubscribed", false) && activity.activityViewModel.usageCounter.shouldShowAd()) {
                    activity.loadAds()
                }

                try {
                    // Set before parsing, so the flag is true even when the payload fails to
                    // decode and the catch below runs.
                    activity.activityViewModel.isGenerating = true
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("result-generated/")
                    val mResponse = Json.decodeFromString(GeneratedImageResponse.serializer(), jsonString)

                    if (MainActivity.getPrefs(activity).getBoolean("purchased", false) || MainActivity.getPrefs(activity).getBoolean("monthlySubscribed", false) || MainActivity.getPrefs(activity).getBoolean("sixMonthSubscribed", false) || MainActivity.getPrefs(activity).getBoolean("fullAppConsumable", false)) {


                        // The counter is picked by the mode saved in create. Example: mode
                        // "modeB", stored usage 5 and usageCount 2 give setModeBUsage(7). Any mode
                        // other than "modeB" or "modeD", including "", goes to the default
                        // counter.
                        when (activity.activityViewModel.mode) {
                            "modeB" -> {
                                val currentModeBUsage = activity.activityViewModel.usageCounter.getModeBUsage()
                                activity.activityViewModel.usageCounter.setModeBUsage(currentModeBUsage + (mResponse.usageCount ?: 0))
                            }
                            "modeD" -> {
                                val currentModeDUsage = activity.activityViewModel.usageCounter.getModeDUsage()
                                activity.activityViewModel.usageCounter.setModeDUsage(currentModeDUsage + (mResponse.usageCount ?: 0))
                            }
                            else -> {
                                val currentDefaultUsage = activity.activityViewModel.usageCounter.getDefaultUsage()
                                activity.activityViewModel.usageCounter.setDefaultUsage(currentDefaultUsage + (mResponse.usageCount ?: 0))
                            }
                        }
                    } else {
                            // An ad is shown only when the counter still allows one, which is the
                            // same check used to decide on preloading above.
                            if (activity.activityViewModel.usageCounter.shouldShowAd()) {
                                activity.showAdIfReady()
                            }


                        // Users with appReviewLoginCheck set are counted per mode, like paid
                        // users, instead of against the daily free allowance.
                        if (MainActivity.getPrefs(activity).getBoolean("appReviewLoginCheck", false)) {

                                when (activity.activityViewModel.mode) {
                                    "modeB" -> {
                                        val currentModeBUsage = activity.activityViewModel.usageCounter.getModeBUsage()
                                        activity.activityViewModel.usageCounter.setModeBUsage(currentModeBUsage + (mResponse.usageCount ?: 0))
                                    }
                                    "modeD" -> {
                                        val currentModeDUsage = activity.activityViewModel.usageCounter.getModeDUsage()
                                        activity.activityViewModel.usageCounter.setModeDUsage(currentModeDUsage + (mResponse.usageCount ?: 0))
                                    }
                                    else -> {
                                        val currentDefaultUsage = activity.activityViewModel.usageCounter.getDefaultUsage()
                                        activity.activityViewModel.usageCounter.setDefaultUsage(currentDefaultUsage + (mResponse.usageCount ?: 0))
                                    }
                                }

                        } else {
                            // Free usage is written straight to the counter's SharedPreferences
                            // under DAILY_FREE_USAGES. Example: 3 stored and usageCount 1 store 4.
                            // refreshOnStart then runs, after apply() has already updated the
                            // in-memory preferences.
                            val currentUsage = activity.activityViewModel.usageCounter.prefs.getInt("DAILY_FREE_USAGES", 0)
                            val newUsage = currentUsage + (mResponse.usageCount ?: 0)
                            val editor = activity.activityViewModel.usageCounter.prefs.edit()
                            editor.putInt("DAILY_FREE_USAGES", newUsage)
                            editor.apply()
                            MainActivity.refreshOnStart(activity)
                        }

                        // The review count starts at 1 when unset and is read before it is
                        // incremented, so a review is requested on the 3rd, 6th, 9th… qualifying
                        // result. Example: a stored 3 requests a review and then stores 4; a
                        // stored 1 only stores 2.
                        if (activity.activityViewModel.usageCounter.prefs.getInt("IN_APP_REVIEW_COUNT", 1) % 3 == 0) {
                            MainActivity.requestInAppReview(activity)
                        }
                        activity.activityViewModel.usageCounter.setInAppReviewCount(activity.activityViewModel.usageCounter.prefs.getInt(
                            "IN_APP_REVIEW_COUNT",
                            1
                        ) + 1)
                    }
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Any URL containing "settings" that no earlier branch caught opens SettingsActivity,
            // and the WebView does not load the URL.
            request?.url.toString().contains("settings") -> {
                try {
                    activity.startActivity(Intent(activity, SettingsActivity::class.java))
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Tells the page which home page and section to show and whether the app was reopened.
            // The values go straight into the JavaScript call text, so homePage and homeSection
            // must render as valid JavaScript expressions.
            request?.url.toString().contains("load-home") -> {
                try {
                    Timber.d("javascript:loadPage(${activity.activityViewModel.homePage},${activity.activityViewModel.homeSection},${activity.activityViewModel.usageCounter.prefs.getBoolean("APP_REOPEN", false)})")
                    webView.loadUrl("javascript:loadPage(${activity.activityViewModel.homePage},${activity.activityViewModel.homeSection},${activity.activityViewModel.usageCounter.prefs.getBoolean("APP_REOPEN", false)})")
                    // Reset after the call, so only the first load-home after APP_REOPEN was set
                    // passes true. Later calls pass false until something sets the flag again.
                    activity.activityViewModel.usageCounter.prefs.edit().putBoolean("APP_REOPEN", false).apply()
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Hands the page the device UUID, which is null when the preference is unset, and the
            // session id. The serialized JSON object goes in as the argument of the page's
            // triggerEncryption function. The same JSON is also written to the debug log.
            request?.url.toString().contains("give-token") -> {
                try {
                    val mTokenRequest = TokenPostRequest(
                        activity.activityViewModel.usageCounter.prefs.getString("UUID", null),
                        activity.activityViewModel.usageCounter.getSessionId())
                    Timber.d(Json.encodeToString(
                        TokenPostRequest.serializer(),
                        mTokenRequest
                    ))
                    webView.loadUrl("javascript:triggerEncryption(" + Json.encodeToString(
                        TokenPostRequest.serializer(),
                        mTokenRequest
                    ) + ")")
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Starts the lifetime purchase with the product id from preferences, or the built-in
            // fallback id when unset. Unlike /premium/, it returns super, so the WebView still
            // loads the URL.
            request?.url.toString().contains("buylifetime") -> {
                val params = bundleOf(
                    "flow_name" to "Lifetime premium proceeded"
                )
                MainActivity.getAnalytics(activity).logEvent("premium_proceeded", params)
                activity.getPremium.purchase(
                    activity,
                    MainActivity.getPrefs(activity).getString(
                        "lifeTime_premiumId",
                        "rstream_premium__iap_ios4"
                    ),
                    "lifetime"
                )
                return super.shouldOverrideUrlLoading(view, request)
            }
            // Leaves the paywall by loading the local prompt page. Language, homeExtra, plan
            // preference and the "g" preference (default "woman") are added to its query string.
            // homeExtra is inserted as raw query text, so it must already be in key=value form.
            request?.url.toString().contains("close-premium") -> {
                val params = bundleOf(
                    "flow_name" to "triggered by webview deeplink close-premium"
                )
                MainActivity.getAnalytics(activity).logEvent("premium_closed", params)
                webView.loadUrl("file:///android_asset/ai-anime-art-web/anime-aiart-prompt.html?appname=ai.cartoon.art.generator&lang=${activity.activityViewModel.usageCounter.getLanguage()}&${activity.activityViewModel.homeExtra}&simcountry=in&versioncode=17&nameofapp=AI Cartoon Maker&prefs=${MainActivity.getPrefs(activity).getString("prefsPlan", "")}&g=${MainActivity.getPrefs(activity).getString("g", "woman")}")
                return true
            }
            // Reads the plan from the payload and starts that purchase. "monthly" selects the
            // monthly product; any other value, including a missing plan, falls back to lifetime.
            // The loading dialog shown here is not hidden in this branch.
            request?.url.toString().contains("/premium/") -> {
                try {
                    LoadingDialog.show(activity, true)
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("/premium/")
                    val mResponse = Json.decodeFromString(PremiumResponse.serializer(), jsonString)
                    when (mResponse.plan) {
                        "monthly" -> {
                            activity.getPremium.purchase(
                                activity,
                                MainActivity.getPrefs(activity).getString(
                                    "monthly_premiumId",
                                    "monthly_premium_ios4"
                                ),
                                "monthly"
                            )
                            val bundle = Bundle()
                            bundle.putString("flow_name", "monthly premium proceeded")
                            MainActivity.getAnalytics(activity).logEvent("premium_proceeded", bundle)
                        }
                        else -> {
                            activity.getPremium.purchase(
                                activity,
                                MainActivity.getPrefs(activity).getString(
                                    "lifeTime_premiumId",
                                    "rstream_premium__iap_ios4"
                                ),
                                "lifetime"
                            )
                            val bundle = Bundle()
                            bundle.putString("flow_name", "lifetime premium proceeded")
                            MainActivity.getAnalytics(activity).logEvent("premium_proceeded", bundle)
                        }
                    }

                } catch (e: java.lang.Exception) {

                    Timber.e(e)
                }
            }
            // Handles a single-image download. Users without any purchase flag and without
            // appReviewLoginCheck never have their payload decoded. They are sent to the paywall
            // instead, by the same alternation as premium-page but with the parity reversed: an
            // even count opens onboarding. Other users get the plan dialog with a DownloadTask;
            // the flag 2 is used for review-check users and 4 for paid users.
            request?.url.toString().contains("download/") -> {


                try {


                    // The purchase flags are read before decoding, so a malformed payload from a
                    // user without purchase or review flags causes no error, since that path does
                    // not parse it.
                    if (!MainActivity.getPrefs(activity).getBoolean("purchased", false) &&
                        !MainActivity.getPrefs(activity).getBoolean("monthlySubscribed", false) &&
                        !MainActivity.getPrefs(activity).getBoolean("sixMonthSubscribed", false)){
                        if (MainActivity.getPrefs(activity).getBoolean("appReviewLoginCheck", false)){
                            LoadingDialog.show(activity, true)
                            val decodedURL = URLDecoder.decode(
                                request?.url.toString().replace("+", "%2B"),
                                Charsets.UTF_8.displayName()
                            )
                            val jsonString = decodedURL.substringAfter("download/")
                            val mDownloadResponse =
                                Json.decodeFromString(DownloadResponse.serializer(), jsonString)
                            MainActivity.showPlanDialog(activity, DownloadTask(activity,mDownloadResponse,2))
                        }else{
                            if (activity.activityViewModel.usageCounter.getOpenCount() % 2 == 0) {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        OnBoardingMainActivity::class.java
                                    ).apply { putExtra("fromCardView", "fromCardView") })

                            } else {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        PremiumActivity::class.java
                                    )
                                )

                            }
                            // Shares the open counter with premium-page and download-all, so each
                            // call moves the alternation for all three.
                            activity.activityViewModel.usageCounter.setOpenCount(activity.activityViewModel.usageCounter.getOpenCount() + 1)
                        }
                    }else {


                        val params = Bundle()
                        params.putString(
                            "flow_name",
                            "download on webview deeplink download"
                        )
                        MainActivity.getAnalytics(activity).logEvent("downloadTriggered", params)


                        LoadingDialog.show(activity, true)
                        val decodedURL = URLDecoder.decode(
                            request?.url.toString().replace("+", "%2B"),
                            Charsets.UTF_8.displayName()
                        )
                        val jsonString = decodedURL.substringAfter("download/")
                        val mDownloadResponse =
                            Json.decodeFromString(DownloadResponse.serializer(), jsonString)
                        MainActivity.showPlanDialog(activity, DownloadTask(activity,mDownloadResponse,4))
                    }

                } catch (e: java.lang.Exception) {

                    Timber.e(e)
                }
            }
            // Only reached when the URL does not also contain "download/", because that branch is
            // tested first. The split mirrors single download, with a DownloadAllImageResponse
            // payload: DownloadAllTask gets 0 for review-check users and 1 for paid users. No
            // loading dialog is shown on this path.
            request?.url.toString().contains("download-all") -> {

                try {
                    if (!MainActivity.getPrefs(activity).getBoolean("purchased", false) &&
                        !MainActivity.getPrefs(activity).getBoolean("monthlySubscribed", false) &&
                        !MainActivity.getPrefs(activity).getBoolean("sixMonthSubscribed", false)){
                        if (MainActivity.getPrefs(activity).getBoolean("appReviewLoginCheck", false)){
                            val decodedURL = URLDecoder.decode(
                                request?.url.toString().replace("+", "%2B"),
                                Charsets.UTF_8.displayName()
                            )
                            val jsonString = decodedURL.substringAfter("download-all/")
                            val mDownloadResponse =
                                Json.decodeFromString(DownloadAllImageResponse.serializer(), jsonString)
                            MainActivity.showPlanDialog(activity, DownloadAllTask(mDownloadResponse,activity,0))
                        }else{
                            if (activity.activityViewModel.usageCounter.getOpenCount() % 2 == 0) {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        OnBoardingMainActivity::class.java
                                    ).apply { putExtra("fromCardView", "fromCardView") })

                            } else {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        PremiumActivity::class.java
                                    )
                                )

                            }
                            activity.activityViewModel.usageCounter.setOpenCount(activity.activityViewModel.usageCounter.getOpenCount() + 1)
                        }
                    } else {


                        val params = Bundle()
                        params.putString(
                            "flow_name",
                            "download on webview deeplink download"
                        )
                        MainActivity.getAnalytics(activity).logEvent("downloadAllTriggered", params)

                        val decodedURL = URLDecoder.decode(
                            request?.url.toString().replace("+", "%2B"),
                            Charsets.UTF_8.displayName()
                        )
                        val jsonString = decodedURL.substringAfter("download-all/")
                        val mDownloadResponse =
                            Json.decodeFromString(DownloadAllImageResponse.serializer(), jsonString)
                        MainActivity.showPlanDialog(activity, DownloadAllTask(mDownloadResponse,activity,1))
                    }

                } catch (e: java.lang.Exception) {

                    Timber.e(e)
                }
            }
            // Shows a native alert for a message sent by the page, with a 200 ms vibration at the
            // default amplitude. The loading dialog is hidden on both the success and failure
            // paths, so a bad payload does not leave it showing.
            request?.url.toString().contains("show-toast") -> {
                try {
                    LoadingDialog.show(activity, true)
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("'", "%27").replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("show-toast/")
                    val mToastResponse =
                        Json.decodeFromString(ToastResponse.serializer(), jsonString)
                    val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                    // A missing message shows an alert with empty text rather than skipping the
                    // dialog.
                    MainActivity.showAlertDialog(activity, mToastResponse.message ?: "")
                    LoadingDialog.hide()

                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                    LoadingDialog.hide()
                }

            }
            // The URL carries no payload; voice input starts in the activity.
            request?.url.toString().contains("speech") -> {
                try {
                    MainActivity.startVoiceInput(activity)
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }

            }
            // Previews the image as a home-screen wallpaper. A missing imageUrl is passed on as
            // "". preview-lock and set-wallpaper use the same payload type and differ only in the
            // target string "lock" or "both".
            request?.url.toString().contains("preview-home") -> {
                try {
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("preview-home/")
                    val mDownloadResponse =
                        Json.decodeFromString(DownloadResponse.serializer(), jsonString)
                    MainActivity.showWallpaperDialog(
                        activity,
                        mDownloadResponse.imageUrl ?: "",
                        "home"
                    )
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Must stay ahead of the preview-home check only if a URL could contain both keywords;
            // as written, each preview URL matches just its own keyword.
            request?.url.toString().contains("preview-lock") -> {


                try {
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("preview-lock/")
                    val mDownloadResponse =
                        Json.decodeFromString(DownloadResponse.serializer(), jsonString)
                    MainActivity.showWallpaperDialog(
                        activity,
                        mDownloadResponse.imageUrl ?: "",
                        "lock"
                    )
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            request?.url.toString().contains("set-wallpaper") -> {
                try {
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("set-wallpaper/")
                    val mDownloadResponse =
                        Json.decodeFromString(DownloadResponse.serializer(), jsonString)
                    // Only set-wallpaper stores the URL in the view model before the dialog, so
                    // state that depends on it sees the image picked here.
                    activity.activityViewModel.setWallpaperImageUrl(mDownloadResponse.imageUrl ?: "")
                    MainActivity.showWallpaperDialog(
                        activity,
                        mDownloadResponse.imageUrl ?: "",
                        "both"
                    )
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }


            }
            // Tested before "/fav" so removal URLs are not taken as additions. The view model gets
            // a key made from the image URL: the part after "r10_images_bucket/" with slashes
            // turned into underscores. Example: ".../r10_images_bucket/a/b.png" becomes "a_b.png".
            // Without the marker, the whole URL is used.
            request?.url.toString().contains("remove-fav") -> {
                try {

                    val params = bundleOf(
                        "flow_name" to "removed from favourites by webview deeplink remove-fav"
                    )
                    MainActivity.getAnalytics(activity).logEvent("removedFav_triggered", params)
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("remove-fav/")
                    val mDownloadResponse =
                        Json.decodeFromString(DownloadResponse.serializer(), jsonString)
                    activity.activityViewModel.setWallpaperImageUrl(
                        (mDownloadResponse.imageUrl ?: "")
                            .substringAfter("r10_images_bucket/")
                            .replace("/", "_")
                    )
                    // Removal runs on the IO dispatcher with the full original URL, not the
                    // reduced key above. The toast below is shown at once, without waiting for the
                    // removal to finish.
                    activity.lifecycleScope.launch(Dispatchers.IO) { activity.viewModel.repository.removeFavourite(mDownloadResponse.imageUrl ?: "") }
                    Toast.makeText(activity,
                        webView.context.getString(R.string.remove_from_favourites),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Logs the exit and shows the rate dialog. The activity is not finished in this
            // branch.
            request?.url.toString().contains("exit-app") -> {
                val params = bundleOf(
                    "flow_name" to "exited from app by calling exit-app deeplink"
                )
                MainActivity.getAnalytics(activity).logEvent("ExitApp", params)
                MainActivity.showRateDialog(activity)
            }
            // Placed before "/fav" because a ".../fav-list" URL also contains "/fav" and would
            // otherwise be saved as a favourite.
            request?.url.toString().contains("fav-list") -> {
                activity.startActivity(Intent(activity,
                    FavouritesActivity::class.java))
            }
            // The payload is taken after the first "fav/" in the decoded URL. Saving runs as a
            // FavouriteSaveCoroutine on the IO dispatcher, and the confirmation toast does not
            // wait for it.
            request?.url.toString().contains("/fav") -> {
                try {
                    val params = bundleOf(
                        "flow_name" to "Added to favourites by calling fav deeplink"
                    )
                    MainActivity.getAnalytics(activity).logEvent("AddFav_triggered", params)
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("fav/")
                    val mDownloadResponse =
                        Json.decodeFromString(DownloadResponse.serializer(), jsonString)
                    activity.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = FavouriteSaveCoroutine(mDownloadResponse, activity)
                    )
                    Toast.makeText(
                        activity,
                        webView.context.getString(R.string.added_to_favourites),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            // Shares the image when the network looks available; otherwise the trial dialog gets a
            // DownloadTask with 0. The loading dialog shown here is not hidden in this branch.
            request?.url.toString().contains("share") -> {
                try {
                    val params = bundleOf(
                        "flow_name" to "share image triggered by calling share deeplink"
                    )
                    MainActivity.getAnalytics(activity).logEvent("share_triggered", params)
                    LoadingDialog.show(activity, true)
                    val decodedURL = URLDecoder.decode(
                        request?.url.toString().replace("+", "%2B"),
                        Charsets.UTF_8.displayName()
                    )
                    val jsonString = decodedURL.substringAfter("share/")
                    val mDownloadResponse =
                        Json.decodeFromString(DownloadResponse.serializer(), jsonString)
                    // A failed connectivity lookup counts as connected
                    var isConnected = true
                    try {
                        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (isConnected) {
                        // The share work runs on the IO dispatcher within the activity's lifecycle
                        // scope. A missing imageUrl is passed as "".
                        activity.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = ShareCoroutine(activity, mDownloadResponse.imageUrl ?: "")
                        )
                    } else {
                        activity.showTrialDialog(DownloadTask(activity,mDownloadResponse,0))
                    }
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
            }
            else -> {

                // URLs that match no keyword are left to the base client, which lets the WebView
                // load them normally.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // Every branch that does not return earlier consumes the URL here, so command URLs are
        // never loaded as pages.
        return true
    }
}
