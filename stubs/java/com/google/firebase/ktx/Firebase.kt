// Stand-in for the Firebase KTX entry point (Firebase is not served on Maven Central here): receiver for the service extensions.
package com.google.firebase.ktx

object Firebase
