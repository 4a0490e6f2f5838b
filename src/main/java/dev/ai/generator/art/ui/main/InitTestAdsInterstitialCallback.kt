/*
 * Load callback for the fallback interstitial load. Success stores the ad on MainActivity with
 * InitTestAdsFullScreenCallback attached. Failure logs and clears the field without starting
 * another load, so fallback attempts stop here.
 */
package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import timber.log.Timber

class InitTestAdsInterstitialCallback(private val activity: MainActivity) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Timber.e(adError.toString())
        activity.interstitialAd = null

    }
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Timber.d("Ad Loaded")
        activity.interstitialAd = interstitialAd
        activity.interstitialAd?.fullScreenContentCallback =
            InitTestAdsFullScreenCallback(activity)
    }

}
