package onetime

import android.content.Context

/**
 * What the one-time offer screen needs from the app: whom to tell about a purchase or a close,
 * and the package whose preferences it uses.
 */
object OneTimeConfig {
    interface Listener {
        fun onPurchased(context: Context)
        fun onClosed(context: Context)
    }

    var purchaseListener: Listener? = null
    var closeListener: Listener? = null
    var packageName: String? = null
}
