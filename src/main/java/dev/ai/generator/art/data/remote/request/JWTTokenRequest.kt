/*
 * Serializable body for JwtApi.verifyJwtToken; UUID may be null.
 */
package dev.ai.generator.art.data.remote.request

import kotlinx.serialization.Serializable

@Serializable
data class JWTTokenRequest(val forceRefresh: Boolean, val UUID: String?)
