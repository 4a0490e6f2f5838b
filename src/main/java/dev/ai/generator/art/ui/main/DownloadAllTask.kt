package dev.ai.generator.art.ui.main

import dev.ai.generator.art.data.model.DownloadAllImageResponse

/** Saves every image of the response once storage access is granted (0 review user, 1 premium user). */
class DownloadAllTask(
    private val response: DownloadAllImageResponse,
    private val activity: MainActivity,
    private val task: Int
) : () -> Unit {
    override fun invoke() {
        activity.checkStoragePermissions { response.images.forEach(activity::saveImage) }
    }
}
