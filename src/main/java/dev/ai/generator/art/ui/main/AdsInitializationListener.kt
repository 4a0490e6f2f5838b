package dev.ai.generator.art.ui.main

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Once the ad service is ready, loads the rewarded and the interstitial ad for the main screen. */
class AdsInitializationListener(private val activity: MainActivity) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) = activity.loadAds()
}
