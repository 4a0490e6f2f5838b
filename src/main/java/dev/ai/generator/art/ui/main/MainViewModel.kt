package dev.ai.generator.art.ui.main

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dev.ai.generator.art.data.remote.response.JWTTokenResponse
import dev.ai.generator.art.data.repository.MainRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import local.StoreRequest
import share.ShareUtils
import storage.AppPreferences

/** What the main screen, and the premium screen beside it, keep while they live. */
sealed interface UiState {
    object Idle : UiState
    object Loading : UiState
    data class Saved(val path: String) : UiState
    data class Failed(val message: String) : UiState
}

class MainViewModel(application: Application) : AndroidViewModel(application) {

    val appPreferences = AppPreferences(application)
    val usageCounter get() = appPreferences
    val localeHolder = LocaleHolder(appPreferences)
    val repository = MainRepository(application, appPreferences)

    var theme = "light"
    var url = "file:///android_asset/ai-anime-art-web/anime-aiart-prompt.html"
    var mode = ""
    var isPremium = false
    var showAds = false
    var isGenerating = false
    var wallpaperUrl = ""

    // The page and section that the prompt page's loadPage() opens first, as JavaScript values.
    val homePage = "'prompt'"
    val homeSection = "'create'"
    val homeExtra get() = theme

    val uiState = MutableStateFlow<UiState>(UiState.Idle)
    val isLoading = MutableStateFlow(false)
    val jwtTokenResult = MutableStateFlow<Result<JWTTokenResponse>?>(null)

    class LocaleHolder(private val appPreferences: AppPreferences) {
        val code: String? get() = appPreferences.getLanguage()
    }

    class PlanDetails(
        val showPremiumDialog: String,
        val planDetailsSixMonth: String,
        val planDetailsOneWeek: String,
        val isPersonalizedPricing: String,
        val isAnnualBestDeal: String,
        val sixMonthBestDeal: String,
        val oneWeekBestDeal: String,
        val isProductDetailsLoaded: String,
        val planDetailsAnnual: Boolean
    )

    fun setPremiumUser(premium: Boolean) {
        isPremium = premium
    }

    fun setWallpaperImageUrl(imageUrl: String) {
        wallpaperUrl = imageUrl
    }

    /** The plan details as stored by the billing client and the remote configuration. */
    suspend fun loadPlanDetails(): PlanDetails = withContext(Dispatchers.IO) {
        val prefs = appPreferences.prefs
        PlanDetails(
            showPremiumDialog = prefs.getString("showPremiumDialog", "") ?: "",
            planDetailsSixMonth = prefs.getString("6month", "") ?: "",
            planDetailsOneWeek = prefs.getString("weekly", "") ?: "",
            isPersonalizedPricing = prefs.getString("isPersonalizedPricing", "0") ?: "0",
            isAnnualBestDeal = prefs.getString("isAnnualBestDeal", "") ?: "",
            sixMonthBestDeal = prefs.getString("sixMonthBestDeal", "") ?: "",
            oneWeekBestDeal = prefs.getString("oneWeekBestDeal", "") ?: "",
            isProductDetailsLoaded = prefs.contains("monthly").toString(),
            planDetailsAnnual = prefs.contains("lifetime")
        )
    }

    /** Downloads the image into the app's Pictures folder. */
    suspend fun saveImage(context: Context, imageUrl: String) {
        uiState.value = UiState.Loading
        uiState.value = try {
            val name = Uri.parse(imageUrl).lastPathSegment?.takeIf { it.contains('.') } ?: "art_${System.currentTimeMillis()}.png"
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
            file.writeBytes(ShareUtils.readBytes(imageUrl))
            UiState.Saved(file.path)
        } catch (e: Exception) {
            UiState.Failed(e.toString())
        }
    }

    fun requestJwtToken(forceRefresh: Boolean) = viewModelScope.launch { JwtTokenCoroutine(forceRefresh, this@MainViewModel) }

    fun storeRequest(request: StoreRequest) = viewModelScope.launch { StoreRequestCoroutine(this@MainViewModel, request) }
}
