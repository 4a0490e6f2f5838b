package handlers

import android.widget.Toast
import androidx.lifecycle.Observer
import dev.ai.generator.art.R
import dev.ai.generator.art.ui.main.MainActivity
import dev.ai.generator.art.ui.main.UiState
import dialog.LoadingDialog

/** Shows the main screen's state (3): a spinner while it works, then what came of it. */
class StateHandler(private val activity: MainActivity, private val screen: Int) : Observer<UiState> {
    override fun onChanged(value: UiState) {
        when (value) {
            UiState.Idle -> Unit
            UiState.Loading -> LoadingDialog.show(activity, false)
            is UiState.Saved -> {
                LoadingDialog.hide()
                Toast.makeText(activity, activity.getString(R.string.image_saved), Toast.LENGTH_SHORT).show()
            }
            is UiState.Failed -> {
                LoadingDialog.hide()
                Toast.makeText(activity, value.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
