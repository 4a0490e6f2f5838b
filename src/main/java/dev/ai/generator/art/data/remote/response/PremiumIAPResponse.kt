/*
 * Missing keys decode as premium false and plan null.
 */
package dev.ai.generator.art.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class PremiumIAPResponse(val premium: Boolean = false, val plan: String? = null)
