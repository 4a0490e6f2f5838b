package dev.ai.generator.art.ui.main

import android.content.DialogInterface

class OkButtonListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
