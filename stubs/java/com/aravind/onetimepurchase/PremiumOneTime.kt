// Stand-in for a third-party one-time-offer purchase library (not served here): a code-built offer screen;
// its store answers "unpaid" unless a test sets storeAnswersPaid.
package com.aravind.onetimepurchase

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import onetime.OneTimeConfig

class PremiumOneTime : AppCompatActivity() {
    val buyButton: Button by lazy { button("Buy", "buy") }
    val closeButton: Button by lazy { button("Close", "close") }
    lateinit var offerText: TextView
        private set

    private fun button(label: String, tag: String) = Button(this).also { it.id = View.generateViewId(); it.tag = tag; it.text = label }

    override fun onCreate(savedInstanceState: Bundle?) {
        // AppCompat theme when the manifest gives none
        val a = obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme)
        if (!a.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar)) setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar)
        a.recycle()
        super.onCreate(savedInstanceState)
        val pkg = intent.getStringExtra("packageId")
        val source = if (intent.getBooleanExtra("fromOneTimeNotifiacation", false)) " (notification)"
            else if (intent.getBooleanExtra("fromOneTimeArticle", false)) " (article)" else ""
        offerText = TextView(this).apply { text = "Special one-time offer: ${pkg ?: "premium"}$source" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(offerText); addView(buyButton); addView(closeButton)
        })
        buyButton.setOnClickListener { buy() }
        closeButton.setOnClickListener { close() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = close()
        })
    }

    private fun buy() {
        if (!storeAnswersPaid) {
            Toast.makeText(this, "Purchase unavailable", Toast.LENGTH_SHORT).show()
            return
        }
        getSharedPreferences(OneTimeConfig.packageName ?: packageName, MODE_PRIVATE).edit().putBoolean("premiumapp", true).apply()
        OneTimeConfig.purchaseListener?.onPurchased(this)
        finish()
    }

    private fun close() {
        OneTimeConfig.closeListener?.onClosed(this)
        finish()
    }

    companion object {
        @JvmStatic var storeAnswersPaid = false
    }
}
