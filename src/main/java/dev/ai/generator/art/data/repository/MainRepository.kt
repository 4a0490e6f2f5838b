package dev.ai.generator.art.data.repository

import android.content.Context
import auth.remote.JwtApi
import dev.ai.generator.art.R
import dev.ai.generator.art.data.remote.request.JWTTokenRequest
import dev.ai.generator.art.data.remote.response.JWTTokenResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import local.LocalStore
import local.StoreRequest
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import storage.AppPreferences

/** Where the main screen's data comes from: the token service and the local database. */
class MainRepository(context: Context, private val appPreferences: AppPreferences) {

    private val store = LocalStore(context)

    // The service address is a setting: API_BASE_URL when stored, else the api_base_url resource.
    private val api: JwtApi by lazy {
        createApi(appPreferences.prefs.getString("API_BASE_URL", null) ?: context.getString(R.string.api_base_url))
    }

    /** Asks the service for a token; a token it grants is kept for the app's later requests. */
    fun jwtToken(request: JWTTokenRequest): Flow<Result<JWTTokenResponse>> = flow {
        val result = runCatching { api.verifyJwtToken(request) }
        result.getOrNull()?.takeIf { it.status }?.let {
            appPreferences.prefs.edit().putString("JWT_TOKEN", it.token).apply()
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    fun saveRequest(id: String) {
        appPreferences.prefs.edit().putString("LAST_REQUEST_ID", id).apply()
    }

    suspend fun insertRequest(request: StoreRequest) = withContext(Dispatchers.IO) { store.insertRequest(request) }

    fun saveFavourite(url: String) = store.saveFavourite(url)
    fun removeFavourite(url: String) = store.removeFavourite(url)

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun createApi(baseUrl: String): JwtApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(JwtApi::class.java)
    }
}
