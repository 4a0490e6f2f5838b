package dev.ai.generator.art.ui.main

import android.view.View
import androidx.appcompat.app.AlertDialog
import dialog.LoadingDialog

/** 0: the exit dialog's confirm closes the app; 1: the offline dialog's cancel closes the dialog. */
class DialogButtonListener(
    private val activity: MainActivity,
    private val dialog: AlertDialog,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        when (action) {
            0 -> activity.finishAffinity()
            1 -> LoadingDialog.hide()
        }
    }
}
