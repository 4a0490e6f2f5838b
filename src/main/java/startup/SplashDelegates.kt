/*
 * Holds three factory functions for the splash screen's lazy members. Each call of AUTH_CLIENT or
 * USER_CLIENT builds a new client, while ANALYTICS returns whatever Firebase.analytics gives.
 */
package startup

import clients.AuthClient
import clients.UserClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/** How the splash screen's lazy members are made. */
object SplashDelegates {
    @JvmField
    val AUTH_CLIENT: () -> AuthClient = { AuthClient() }

    @JvmField
    val USER_CLIENT: () -> UserClient = { UserClient() }

    @JvmField
    val ANALYTICS: () -> FirebaseAnalytics = { Firebase.analytics }
}
