// Stand-in for Firebase Analytics (not served on Maven Central here): records logged events in memory for tests.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    private val log = mutableListOf<Pair<String, Bundle?>>()

    /** Copy of the events logged so far, oldest first (params copied at log time). */
    val events: List<Pair<String, Bundle?>> get() = synchronized(log) { log.toList() }

    fun logEvent(name: String, params: Bundle?) {
        synchronized(log) { log += name to params?.let(::Bundle) }
    }

    fun clear() = synchronized(log) { log.clear() }

    companion object {
        internal val instance = FirebaseAnalytics()
        @JvmStatic fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
