/*
 * Full-screen callback for a rewarded ad shown by MainActivity. Dismissal clears the rewarded ad
 * so a finished ad is not reused. A failure to show falls back to the stored interstitial ad if
 * one is loaded, or else starts loading one and shows nothing this time. The other events are only
 * logged.
 */
package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import timber.log.Timber

class InitAdsRewardFullScreenCallback(private val activity: MainActivity) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Timber.d("Reward Ad dismissed fullscreen content.")
        activity.rewardedAd = null
        
    }
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Timber.d("Reward Ad failed to show fullscreen content. $adError")
        if (activity.interstitialAd != null) {
            activity.interstitialAd?.show(activity)
        }
        else {
             val adRequest = AdRequest.Builder().build()

            // The newly loaded ad lands in activity.interstitialAd through
            // InitTestAdsInterstitialCallback, ready for a later show.
            InterstitialAd.load(activity, "/6499/example/interstitial", adRequest, InitTestAdsInterstitialCallback(activity))

            Timber.d("The interstitial ad wasn't ready yet.")
        }
        activity.rewardedAd = null

    }
    override fun onAdImpression() {
        Timber.d("RewardAd recorded an impression.")
    }

    override fun onAdShowedFullScreenContent() {
        Timber.d("Reward Ad showed fullscreen content.")
    }
    override fun onAdClicked() {
        Timber.d("Reward Ad was clicked.")
    }
}
