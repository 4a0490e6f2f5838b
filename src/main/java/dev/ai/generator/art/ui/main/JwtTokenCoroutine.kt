/*
 * Requests a JWT from the repository with forceRefresh and the stored UUID, which is null when
 * absent. It sets isLoading before collection starts and copies each emitted result into
 * jwtTokenResult.
 */
package dev.ai.generator.art.ui.main

import dev.ai.generator.art.data.remote.request.JWTTokenRequest
import kotlinx.coroutines.flow.onStart

internal suspend fun JwtTokenCoroutine(forceRefresh: Boolean, viewModel: MainViewModel) {
    val jwtTokenRequest = JWTTokenRequest(forceRefresh, viewModel.appPreferences.prefs.getString("UUID", null))
    viewModel.repository.jwtToken(jwtTokenRequest)
        .onStart {
            viewModel.isLoading.value = true
        }
        .collect { result ->
            viewModel.jwtTokenResult.value = result
        }
}
