/*
 * Click handler for a no-connection dialog in MainActivity. On each click it hides the loading
 * dialog and checks whether a network is connected, and only then dismisses the dialog and runs
 * the callback. When offline the dialog stays open so the user can press again. Action 0 and any
 * other value take the same steps.
 */
package dev.ai.generator.art.ui.main

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import dialog.LoadingDialog

class ConnectionRetryListener(
    private val activity: MainActivity,
    private val dialog: AlertDialog?,
    private val callback: () -> Unit,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A failing connectivity check still lets the callback run
        when (action) {
            0 -> {
                LoadingDialog.hide()
                try {
                    val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val netInfo = cm.activeNetworkInfo
                    // A null network info is handled like a disconnected one, returning early with
                    // the dialog still showing.
                    if (netInfo == null || !netInfo.isConnected) {
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog?.dismiss()
                callback()
            }
            else -> {
                LoadingDialog.hide()
                try {
                    val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val netInfo = cm.activeNetworkInfo
                    if (netInfo == null || !netInfo.isConnected) {
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog?.dismiss()
                callback()
            }
        }
    }
}
