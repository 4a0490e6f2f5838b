package dev.ai.generator.art.ui.main

import dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * A failing permission request is only logged, and setUpWebView still runs on the main thread
 * afterwards.
 */
internal suspend fun LaunchDialogCoroutine(activity: MainActivity, launch: String?) {
    try {
        activity.checkStoragePermissions {
            if (launch != null) activity.handleUrl(launch, activity)
        }
    } catch (e: Exception) {
        Timber.e(e)
    }
    LoadingDialog.hide()
    withContext(Dispatchers.Main) {
        activity.setUpWebView()
    }
}
