package F5

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import J5.RetryAction

/** Retry of the no-internet dialog: runs the action, and closes the dialog once online. */
class RetryClickListener(
    private val context: Context,
    private val retryListener: RetryAction,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        retryListener.retry()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.activeNetworkInfo?.isConnected == true) dialog.dismiss()
    }
}
