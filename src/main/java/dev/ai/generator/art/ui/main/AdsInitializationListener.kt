package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import dev.ai.generator.art.R

/** Once the ad service is ready, loads the rewarded and the interstitial ad for the main screen. */
class AdsInitializationListener(private val activity: MainActivity) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(activity, activity.getString(R.string.test_ad_unit_id), adRequest, InitAdsRewardCallback(activity))
        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", adRequest, InitAdsInterstitialCallback(activity))
    }
}
