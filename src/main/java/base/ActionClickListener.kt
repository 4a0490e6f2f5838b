package base

import android.app.Dialog
import android.view.View

/** A dialog button (3: the wallpaper dialog's Apply) that runs its action and closes the dialog. */
class ActionClickListener(
    private val action: () -> Unit,
    private val dialog: Dialog,
    private val button: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        action()
        dialog.dismiss()
    }
}
