/*
 * Defaults let partial replies decode; MainRepository keeps token only when status is true.
 */
package dev.ai.generator.art.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class JWTTokenResponse(
    val status: Boolean = false,
    val token: String? = null,
    val expiresAt: Long = 0,
    val message: String? = null
)
