/*
 * Full-screen callback attached by InitTestAdsInterstitialCallback. Once its interstitial is
 * dismissed or fails to show, it clears activity.interstitialAd so a used ad is not kept.
 * Impressions, shows and clicks are only logged.
 */
package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import timber.log.Timber

class InitTestAdsFullScreenCallback(private val activity: MainActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Timber.d("Ad dismissed fullscreen content.")
        activity.interstitialAd = null 
    }
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Timber.e("Ad failed to show fullscreen content.")
        activity.interstitialAd = null 
    }
    override fun onAdImpression() {
        Timber.d("Ad recorded an impression.")
    }
    override fun onAdShowedFullScreenContent() {
        Timber.d("Ad showed fullscreen content.")
    }
    override fun onAdClicked() {
        Timber.d("Ad was clicked.")
    }

}
