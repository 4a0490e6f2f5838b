// Stand-in for Firebase Cloud Messaging (not served on Maven Central here): keeps topic subscriptions in memory.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseMessaging private constructor() {
    private val subscribed = ConcurrentHashMap.newKeySet<String>()

    val topics: Set<String> get() = subscribed.toSet()

    /** Topic names follow the documented pattern [a-zA-Z0-9-_.~%]{1,900}; others fail the task. */
    fun subscribeToTopic(topic: String): Task<Void> {
        if (!TOPIC.matches(topic)) return Tasks.forException(IllegalArgumentException("Invalid topic name: $topic"))
        subscribed += topic
        return Tasks.forResult<Void>(null)
    }

    companion object {
        private val TOPIC = Regex("[a-zA-Z0-9-_.~%]{1,900}")
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance(): FirebaseMessaging = instance
    }
}
