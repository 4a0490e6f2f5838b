/*
 * Runs a Play Billing purchase for one plan and records the outcome in shared preferences.
 * purchase remembers the plan, connects the client if needed, looks up the product, stores its
 * price under the plan name and launches the store screen. The store's answer comes back through
 * onPurchasesUpdated, the listener registered on the client, which sets a flag chosen from the
 * remembered plan and acknowledges the purchase.
 */
package z1

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import timber.log.Timber

/**
 * Premium purchases through Google Play Billing. The premium flags are set only for a purchase
 * that the store reports as made; without a store the user stays unpaid.
 */
class PremiumBilling(private val activity: Activity, context: Context) : PurchasesUpdatedListener {
    /**
     * This is the preferences file the tests read as prefs. It holds both the stored prices and
     * the premium flags.
     */
    private val prefs = context.getSharedPreferences("ai.cartoon.art.generator", Context.MODE_PRIVATE)
    private val client = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
    /**
     * Plan of the latest accepted purchase call, read when the store reports back. It stays null
     * until then.
     */
    private var pendingPlan: String? = null

    /** plan: "lifetime" (a one-time product), "monthly" or "6month" (subscriptions). */
    fun purchase(activity: Activity, productId: String?, plan: String) {
        // A null or empty id returns before pendingPlan changes, and no store call is made.
        if (productId.isNullOrEmpty()) return
        pendingPlan = plan
        // Only "lifetime" is a one-time product. Any other plan string is queried as a
        // subscription.
        val type = if (plan == "lifetime") BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS
        connected {
            val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(type).build()
            val query = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
            client.queryProductDetailsAsync(query) { result, details ->
                val productDetails = details.firstOrNull()
                // On a failed query or no matching product, the error is logged and nothing is
                // stored or shown.
                if (result.responseCode != BillingClient.BillingResponseCode.OK || productDetails == null) {
                    Timber.e("product %s unavailable: %s", productId, result.debugMessage)
                    return@queryProductDetailsAsync
                }
                storePrice(plan, productDetails)
                val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                // Subscriptions take the token of their first offer. One-time products have no
                // subscription offers, so no token is set.
                productDetails.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
                // The store screen is started on the activity's UI thread, whatever thread the
                // query callback runs on.
                activity.runOnUiThread {
                    client.launchBillingFlow(
                        activity,
                        BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
                    )
                }
            }
        }
    }

    /**
     * Runs then at once when the client is ready, otherwise after a successful setup. A failed
     * setup only logs, and then is dropped.
     */
    private fun connected(then: () -> Unit) {
        if (client.isReady) return then()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) then()
                else Timber.e("billing unavailable: %s", result.debugMessage)
            }

            // A disconnect is only logged. The next call reconnects, since isReady is then false.
            override fun onBillingServiceDisconnected() {
                Timber.e("billing service disconnected")
            }
        })
    }

    /** Stored as "<display price>b;b<price in micros>", the form the premium page reads. */
    private fun storePrice(plan: String, details: ProductDetails) {
        // For a subscription this is the last pricing phase of the first offer, so a trial phase
        // ahead of the regular price is passed over.
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
        val price = phase?.formattedPrice ?: details.oneTimePurchaseOfferDetails?.formattedPrice ?: return
        val micros = phase?.priceAmountMicros ?: details.oneTimePurchaseOfferDetails?.priceAmountMicros ?: return
        // For example, "$4.99" and 4990000 micros are stored as "$4.99b;b4990000". If neither
        // offer has a price, nothing is written.
        prefs.edit().putString(plan, "${price}b;b$micros").apply()
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Any non-OK code, a user cancel included, leaves the flags unchanged.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        // Pending purchases are skipped. Each purchased item sets the flag of pendingPlan, and
        // "lifetime" or null maps to "purchased".
        purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach { purchase ->
            val flag = when (pendingPlan) {
                "monthly" -> "monthlySubscribed"
                "6month" -> "sixMonthSubscribed"
                else -> "purchased"
            }
            prefs.edit().putBoolean(flag, true).apply()
            // A purchase is acknowledged only if it is not already acknowledged and the client is
            // still connected. The callback just logs the response code.
            if (!purchase.isAcknowledged && client.isReady) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                client.acknowledgePurchase(params) { Timber.d("acknowledged: %s", it.responseCode) }
            }
        }
    }
}
