/*
 * Shows the languages from SetLanguageViewModel and lets the user pick one. Each pick updates the
 * view model's selected value and the adapter's highlight. The list is rebuilt by observing the
 * view model's languages flow as LiveData tied to this activity's lifecycle. On creation the
 * screen checks connectivity. When online it asks the view model to save the selected language and
 * shows the loading dialog. When offline it shows a retry dialog: the retry button does the same
 * save and the close button finishes the activity. Leaving through back hides the loading dialog
 * and logs a page_drop analytics event.
 */
package dev.ai.generator.art.ui.languageset

import C1.DialogBuilder
import adapter.EpoxyLanguageAdapter
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.asLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySetLanguageBinding
import databinding.DialogNoInternetBinding
import dev.ai.generator.art.R
import dialog.LoadingDialog
import kotlinx.coroutines.flow.asStateFlow
import viewmodel.SetLanguageViewModel

@AndroidEntryPoint
class SetLanguageActivity : AppCompatActivity() {

    /**
     * Created on first use, so Firebase analytics is fetched only when back is pressed, the one
     * place this class logs.
     */
    private val analytics: FirebaseAnalytics
            by lazy {
                Firebase.analytics
            }


    private val viewModel: SetLanguageViewModel by viewModels()



    /**
     * Held nullable so onDestroy can drop the view tree, and every access goes through safe calls.
     */
    private var binding: ActivitySetLanguageBinding? = null

    private var languageAdapter: EpoxyLanguageAdapter? = null

    private var prefs: SharedPreferences? = null


    /**
     * The back button wired at the end of onCreate routes here too, so both ways out hide the
     * dialog and log the same event.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        LoadingDialog.hide()
        val bundle = Bundle()
        bundle.putString("page_name", "SetLanguageActivtiy")
        analytics.logEvent("page_drop", bundle)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySetLanguageBinding.inflate(layoutInflater, null, false)

        setContentView(binding?.root)

        binding?.toolbar?.setTitle(getString(R.string.language))

        prefs = getSharedPreferences("ai.cartoon.art.generator", Context.MODE_PRIVATE)

        // Reading the property makes viewModels() build the view model now, before its flows are
        // read below.
        viewModel

        val isFromSettings = intent.getBooleanExtra(FROM_SETTINGS, false)

        // Each emission replaces the adapter with a new one built from that list, and the
        // selection highlight set later lives on that adapter.
        viewModel.languages.asStateFlow()
            .asLiveData()
            .observe(this){items ->
                languageAdapter =
                    EpoxyLanguageAdapter(
                        items = items,
                        onLanguageSelected = { selectedLanguage ->
                            viewModel.selectedLanguage.value = selectedLanguage.key
                            languageAdapter?.apply {
                                // Stored on the adapter so rows can mark the chosen key, and
                                // notifyDataSetChanged redraws every row because the old and new
                                // positions are not tracked.
                                this.selectedLanguageCode = selectedLanguage.key
                                notifyDataSetChanged()
                            }
                        }
                    )
                binding?.languageList?.adapter = languageAdapter
            }

        // A failing connectivity check counts as being online
        val haveInternet = try {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .activeNetworkInfo?.isConnected == true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
        // Online path: save at once and show the loading dialog, which onBackPressed hides.
        if (haveInternet) {
            viewModel.saveSelectedLanguage()
            LoadingDialog.show(this, true)
        } else {
            // Kept as a lambda so the retry button performs the same save as the online branch.
            val onRetry = {
                viewModel.saveSelectedLanguage()
            }

            val noInternetBinding = DialogNoInternetBinding.inflate(layoutInflater, null, false)
            val dialogBuilder = DialogBuilder(this)
            dialogBuilder.setView(noInternetBinding.root)
            dialogBuilder.applyDefaults()
            val dialog = dialogBuilder.show()

            // Retry saves and dismisses without checking the connection again.
            noInternetBinding.retryButton.setOnClickListener {
                onRetry.invoke()
                dialog?.dismiss()
            }

            noInternetBinding.closeButton.setOnClickListener {
                finish()
            }
        }

        binding?.backButton?.setOnClickListener {
            onBackPressed()
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding and adapter so the destroyed view tree is no longer held by this
        // activity.
        binding = null
        languageAdapter = null
    }

    companion object {
        const val FROM_SETTINGS: String = "fromSettings"
    }
}
