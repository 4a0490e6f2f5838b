package C1

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The app's dialog builder: an AlertDialog that the user must answer with its own buttons. */
class DialogBuilder(context: Context) : AlertDialog.Builder(context) {
    fun applyDefaults(): DialogBuilder {
        setCancelable(false)
        return this
    }
}
