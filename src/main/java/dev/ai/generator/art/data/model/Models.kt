/*
 * kotlinx.serialization classes for page messages and purchase prices. Nullable fields defaulting
 * to null, and images defaulting to an empty list, let a message that omits a key still decode.
 */
package dev.ai.generator.art.data.model

import kotlinx.serialization.Serializable

// The JSON that the local pages send after each marker URL, and what the app sends back.

@Serializable
data class CopyResponse(val text: String? = null)

@Serializable
data class ModeResponse(val mode: String? = null)

@Serializable
data class GeneratedImageResponse(val usageCount: Int? = null)

@Serializable
data class PremiumResponse(val plan: String? = null)

@Serializable
data class DownloadResponse(val imageUrl: String? = null)

@Serializable
data class DownloadAllImageResponse(val images: List<String> = emptyList())

@Serializable
data class ToastResponse(val message: String? = null)

/**
 * UUID may be null, but sessionId has no default, so a payload without it fails to decode.
 */
@Serializable
data class TokenPostRequest(val UUID: String?, val sessionId: String)

@Serializable
data class SetIAPData(val month: Month, val monthly: Monthly) {
    @Serializable
    data class Month(val micros: Long, val price: String)

    @Serializable
    data class Monthly(val micros: Long, val price: String)
}
