/*
 * Load callback for an interstitial ad in MainActivity. On success it stores the ad on the
 * activity and attaches a full-screen callback that clears it after use. On failure it clears the
 * field and starts one more load with a fixed unit id, handled by InitTestAdsInterstitialCallback.
 */
package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import timber.log.Timber

class InitAdsInterstitialCallback(private val activity: MainActivity) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Timber.e("Interstitial ads $adError")
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(activity, "/6499/example/interstitial", adRequest, InitTestAdsInterstitialCallback(activity))
        activity.interstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Timber.d("Ad Loaded")
        activity.interstitialAd = interstitialAd
        activity.interstitialAd?.fullScreenContentCallback =
            InitAdsInterstitialFullScreenCallback(activity)
    }

}
