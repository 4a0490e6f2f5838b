package dev.ai.generator.art.ui.main

import android.content.Context
import onetime.OneTimeConfig

/** The one-time offer's listener: a purchase restarts the app, a close schedules the daily reminder. */
class OneTimePurchaseCallback(private val activity: MainActivity) : OneTimeConfig.Listener {
    override fun onPurchased(context: Context) {
        MainActivityHelper(activity).restartApp(context)
    }

    override fun onClosed(context: Context) {
        MainActivityHelper(activity).scheduleNotification()
    }
}
