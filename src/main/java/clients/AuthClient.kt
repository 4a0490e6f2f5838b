package clients

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Stand-in for the sign-in service's client (a sign-in service is not rebuilt here): an anonymous
 * session whose task completes with the user id once InitTask has signed in.
 */
class AuthClient {
    @JvmField
    val executor: Executor = Executors.newSingleThreadExecutor()
    private val signIn = TaskCompletionSource<String>()

    fun getTask(): Task<String> = signIn.task

    fun signedIn(userId: String) {
        signIn.trySetResult(userId)
    }
}
