// Stand-in for the Firebase Analytics KTX accessor (not served here): the process-wide in-memory recorder.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.instance
