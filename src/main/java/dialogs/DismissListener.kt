package dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

/** The connection dialog's dismiss button (1): gives up on the page and leaves the screen. */
class DismissListener(private val context: Context, private val which: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        dialog.dismiss()
        (context as? Activity)?.finish()
    }
}
