package dev.ai.generator.art.ui.main

import dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A failing permission request is only logged, and initUi still runs on the main thread
 * afterwards.
 */
internal suspend fun LaunchDialogCoroutine(activity: MainActivity, launch: String?) {
    try {
        activity.requestMediaPermissions {
            activity.handleLaunch(launch)
        }
    } catch (e: Exception) {
        R6.c_2.a.c(e)
    }
    LoadingDialog.hide()
    withContext(Dispatchers.Main) {
        activity.initUi()
    }
}
