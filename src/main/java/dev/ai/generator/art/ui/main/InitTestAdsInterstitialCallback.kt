package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InitTestAdsInterstitialCallback(private val activity: MainActivity) : InterstitialAdLoadCallback() {
    /**
     * Failure only clears the field. Unlike InitAdsInterstitialCallback, this callback does not
     * load again.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        R6.c_2.a.d(adError.toString())
        activity.interstitialAd = null

    }
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        R6.c_2.a.b("Ad Loaded")
        activity.interstitialAd = interstitialAd
        // Full-screen events go to InitTestAdsFullScreenCallback.
        activity.interstitialAd?.fullScreenContentCallback =
            InitTestAdsFullScreenCallback(activity)
    }

}
