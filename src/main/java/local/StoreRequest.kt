package local

import kotlinx.serialization.Serializable

@Serializable
data class StoreRequest(val id: String, val prompt: String = "", val mode: String = "")
