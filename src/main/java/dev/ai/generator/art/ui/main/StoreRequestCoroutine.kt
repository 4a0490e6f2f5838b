/*
 * Saves the request's id through the repository, then inserts the full request.
 */
package dev.ai.generator.art.ui.main

import local.StoreRequest

internal suspend fun StoreRequestCoroutine(viewModel: MainViewModel, request: StoreRequest) {
    viewModel.repository.saveRequest(request.id)
    viewModel.repository.insertRequest(request)
}
