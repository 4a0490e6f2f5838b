package dev.ai.generator.art.ui.main

import dev.ai.generator.art.data.model.DownloadResponse
import kotlinx.coroutines.CoroutineScope

internal fun FavouriteSaveCoroutine(response: DownloadResponse, activity: MainActivity): suspend CoroutineScope.() -> Unit = {
    val imageUrl = response.imageUrl
    if (!imageUrl.isNullOrEmpty()) activity.viewModel.repository.saveFavourite(imageUrl)
}
