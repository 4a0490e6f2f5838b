package dev.ai.generator.art.ui.onboarding_activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import base.BaseActivity
import databinding.ActivityOnboardingBinding
import dev.ai.generator.art.ui.premium.PremiumActivity
import share.ShareUtils
import timber.log.Timber
import values.BaseValues

/**
 * A page in its own screen: with "fragment" = "webview", the page of its "args" (url, title,
 * params: whether the app's query goes on it, feedback: a message to the makers instead);
 * otherwise (e.g. "fromCardView") the premium offer.
 */
class OnBoardingMainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeButton.setOnClickListener { finish() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                when {
                    url.contains("close-premium") -> finish()
                    url.contains("/premium/") -> {
                        startActivity(Intent(this@OnBoardingMainActivity, PremiumActivity::class.java))
                        finish()
                    }
                    else -> return false
                }
                return true
            }
        }
        val params = BaseValues(this).getParams(this)
        val args = intent.getBundleExtra("args")
        if (intent.getStringExtra("fragment") != "webview" || args == null) {
            binding.webView.loadUrl("file:///android_asset/ai-anime-art-web/anime-premium-page/premium.html$params")
            return
        }
        binding.titleText.text = args.getString("title")
        if (args.getBoolean("feedback")) {
            try {
                startActivity(ShareUtils.emailIntent(args.getString("title") ?: ""))
            } catch (e: Exception) {
                Timber.e(e)
            }
            return
        }
        val url = args.getString("url") ?: ""
        binding.webView.loadUrl(
            if (!args.getBoolean("params")) url
            else if (url.contains("?")) url + params.replaceFirst("?", "&")
            else url + params
        )
    }
}
