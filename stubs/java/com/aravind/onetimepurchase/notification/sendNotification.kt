// Stand-in for a third-party one-time-offer library's receiver (not served here): posts the offer notification.
package com.aravind.onetimepurchase.notification

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

@Suppress("ClassName")
class sendNotification : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val nm = NotificationManagerCompat.from(context)
        if (nm.getNotificationChannelCompat(CHANNEL) == null)
            nm.createNotificationChannel(NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Default").build())
        val open = Intent().setClassName(context, "dev.ai.generator.art.ui.main.MainActivity")
            .putExtra("fromOneTimeNotifiacation", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pi = PendingIntent.getActivity(context, ID, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val n = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Special offer")
            .setContentText("Your one-time offer is waiting")
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        nm.notify(ID, n)
    }

    private companion object {
        const val CHANNEL = "default"
        const val ID = 106
    }
}
