/*
 * Load callback for a rewarded ad. Success stores the ad on MainActivity and attaches
 * InitAdsRewardFullScreenCallback. Failure logs the error and clears the field, so callers see
 * null until a later load succeeds.
 */
package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import timber.log.Timber

class InitAdsRewardCallback(private val activity: MainActivity) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Handle the error.
        Timber.e("Reward ads error $adError")
        activity.rewardedAd = null 
    }

    override fun onAdLoaded(ad: RewardedAd) {
        Timber.d("Reward Ad Loaded")
        activity.rewardedAd = ad

        activity.rewardedAd?.fullScreenContentCallback =
            InitAdsRewardFullScreenCallback(activity)
    }

}
