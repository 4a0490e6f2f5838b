package listeners

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import timber.log.Timber

/** Logs how the sign-in at start (4) ended. */
class OnCompleteHandler(private val activity: Activity, private val source: Int) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) Timber.d("signed in as %s", task.result) else Timber.e(task.exception)
    }
}
