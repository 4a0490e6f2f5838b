/*
 * Helpers that act on MainActivity: restarting the app into a new task, and scheduling a repeating
 * daily broadcast to sendNotification. Both catch and log exceptions instead of throwing them.
 */
package dev.ai.generator.art.ui.main

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.aravind.onetimepurchase.notification.sendNotification
import java.util.Calendar
import timber.log.Timber

class MainActivityHelper(private val activity: MainActivity) {
    /**
     * CLEAR_TASK with NEW_TASK starts MainActivity as the root of a fresh task, and finish in the
     * finally block closes the current one even if the start fails.
     */
    fun restartApp(context: Context) {
        with(activity) {
            try {
                val intent = Intent(context, MainActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                Timber.e(e.toString())
                e.printStackTrace()
            } finally {
                finish()
            }
        }
    }
    fun scheduleNotification() {
        try {
            Timber.d("sendOneTimeNotification is inside listener ")
            val context = activity
            // Without the permission the notification could not be posted, so no alarm is set
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // The calendar holds the current time, so the first alarm is due at the moment of
            // scheduling and then repeats every day.
            val alarmCal = Calendar.getInstance()
            Timber.d("morning ${alarmCal.timeInMillis} , ${alarmCal.time}")
            val alarmIntent =
                Intent(context, sendNotification::class.java)
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Request code 106 with FLAG_UPDATE_CURRENT makes repeat calls reuse and update the
            // same pending intent, so setRepeating replaces the existing alarm instead of adding
            // another.
            val alarmUp = PendingIntent.getBroadcast(
                context,
                106,
                alarmIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            with(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager) {
                val nextDayMillis = alarmCal.timeInMillis
                setRepeating(AlarmManager.RTC_WAKEUP, nextDayMillis, AlarmManager.INTERVAL_DAY, alarmUp)
            }
        } catch (e: Exception) {
            Timber.e("here 4 $e")
            e.printStackTrace()
        }
    }
}
