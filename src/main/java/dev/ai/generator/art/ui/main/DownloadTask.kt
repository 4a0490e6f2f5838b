package dev.ai.generator.art.ui.main

import androidx.lifecycle.lifecycleScope
import dev.ai.generator.art.data.model.DownloadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 0: shares the image (after an offline Retry); 2 and 4: saves it once storage access is granted. */
class DownloadTask(
    private val activity: MainActivity,
    private val response: DownloadResponse,
    private val task: Int
) : () -> Unit {
    override fun invoke() {
        val imageUrl = response.imageUrl ?: ""
        when (task) {
            0 -> activity.lifecycleScope.launch(Dispatchers.IO, block = ShareCoroutine(activity, imageUrl))
            else -> activity.checkStoragePermissions { activity.saveImage(imageUrl) }
        }
    }
}
