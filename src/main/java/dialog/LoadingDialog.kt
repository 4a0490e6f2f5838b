package dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** The one loading spinner the app shows over a screen while it works. */
object LoadingDialog {
    private var dialog: Dialog? = null

    @JvmStatic
    fun show(activity: Activity, cancelable: Boolean) {
        hide()
        if (activity.isFinishing) return
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(cancelable)
            show()
        }
    }

    @JvmStatic
    fun hide() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog = null
    }

    @JvmStatic
    fun dismiss() = hide()
}
