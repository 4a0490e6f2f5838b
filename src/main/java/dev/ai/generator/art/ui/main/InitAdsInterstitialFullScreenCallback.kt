package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Clears activity.interstitialAd after dismissal or a failure to show. Nothing here loads a
 * replacement, so the field stays null until another load succeeds.
 */
class InitAdsInterstitialFullScreenCallback(private val activity: MainActivity) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        R6.c_2.a.b("Ad dismissed fullscreen content.")
        activity.interstitialAd = null 
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when ad fails to show.
        R6.c_2.a.d("Ad failed to show fullscreen content.")
        activity.interstitialAd = null 
    }

    override fun onAdImpression() {
        // Called when an impression is recorded for an ad.
        R6.c_2.a.b("Ad recorded an impression.")
    }

    override fun onAdShowedFullScreenContent() {
        // Called when ad is shown.
        R6.c_2.a.b("Ad showed fullscreen content.")
    }
    override fun onAdClicked() {
        // Called when a click is recorded for an ad.
        R6.c_2.a.b("Ad was clicked.")
    }

}
