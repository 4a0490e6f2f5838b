package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import timber.log.Timber

/**
 * Clears activity.interstitialAd after dismissal or a failure to show. Nothing here loads a
 * replacement, so the field stays null until another load succeeds.
 */
class InitAdsInterstitialFullScreenCallback(private val activity: MainActivity) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Timber.d("Ad dismissed fullscreen content.")
        activity.interstitialAd = null 
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when ad fails to show.
        Timber.e("Ad failed to show fullscreen content.")
        activity.interstitialAd = null 
    }

    override fun onAdImpression() {
        // Called when an impression is recorded for an ad.
        Timber.d("Ad recorded an impression.")
    }

    override fun onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Timber.d("Ad showed fullscreen content.")
    }
    override fun onAdClicked() {
        // Called when a click is recorded for an ad.
        Timber.d("Ad was clicked.")
    }

}
