package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Same handling as InitAdsInterstitialFullScreenCallback: dismissal or a failure to show clears
 * activity.interstitialAd. No new ad is loaded.
 */
class InitTestAdsFullScreenCallback(private val activity: MainActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        R6.c_2.a.b("Ad dismissed fullscreen content.")
        activity.interstitialAd = null 
    }
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        R6.c_2.a.d("Ad failed to show fullscreen content.")
        activity.interstitialAd = null 
    }
    override fun onAdImpression() {
        R6.c_2.a.b("Ad recorded an impression.")
    }
    override fun onAdShowedFullScreenContent() {
        R6.c_2.a.b("Ad showed fullscreen content.")
    }
    override fun onAdClicked() {
        R6.c_2.a.b("Ad was clicked.")
    }

}
