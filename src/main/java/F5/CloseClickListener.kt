package F5

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/** Close of the no-internet dialog: closes the dialog and the screen behind it. */
class CloseClickListener(private val context: Context, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        (context as? Activity)?.finish()
    }
}
