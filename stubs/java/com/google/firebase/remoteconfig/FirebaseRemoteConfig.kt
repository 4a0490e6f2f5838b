// Stand-in for Firebase Remote Config (not served on Maven Central here): server -> fetched -> active values in memory.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private var server: Map<String, Any> = emptyMap()
    private var fetched: Map<String, Any>? = null
    private var active: Map<String, Any> = emptyMap()

    /** Stand-in only: what the console would hold; seen by the next fetch(). */
    @Synchronized fun setServerValues(values: Map<String, Any>) { server = values.toMap() }

    @Synchronized fun reset(): Task<Void> {
        fetched = null; active = emptyMap()
        return Tasks.forResult<Void>(null)
    }

    /** Always fetches (no throttling by minimumFetchIntervalInSeconds). */
    @Synchronized fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> {
        fetched = server
        return Tasks.forResult<Void>(null)
    }

    @Synchronized fun activate(): Task<Boolean> {
        val next = fetched ?: return Tasks.forResult(false)
        fetched = null
        val changed = next != active
        active = next
        return Tasks.forResult(changed)
    }

    @Synchronized fun getKeysByPrefix(prefix: String): Set<String> = active.keys.filterTo(sortedSetOf()) { it.startsWith(prefix) }

    @Synchronized fun getString(key: String): String = active[key]?.toString() ?: ""

    /**
     * A decimal string such as "2.9" gives 2 here by truncation, whereas the Firebase SDK parses
     * with Long.valueOf and falls back to the default 0 for it.
     */
    @Synchronized fun getLong(key: String): Long = when (val v = active[key]) {
        is Number -> v.toLong()
        null -> 0L
        else -> v.toString().trim().let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() ?: 0L }
    }

    @Synchronized fun getBoolean(key: String): Boolean = when (val v = active[key]) {
        is Boolean -> v
        is Number -> v.toDouble() != 0.0
        null -> false
        else -> v.toString().trim().lowercase() in TRUE
    }

    companion object {
        private val TRUE = setOf("true", "1", "t", "yes", "y", "on")
        internal val instance = FirebaseRemoteConfig()
    }
}
