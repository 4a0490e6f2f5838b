package I5

import android.app.Activity
import timber.log.Timber

/** Starts the app's logging for the screen that creates it, once per process. */
class Initializer(activity: Activity) {
    init {
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        Timber.d("logging for %s", activity.localClassName)
    }
}
