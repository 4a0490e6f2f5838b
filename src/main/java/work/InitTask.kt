package work

import clients.AuthClient
import clients.UserClient
import java.util.UUID
import java.util.concurrent.Callable

/** Signs the user in anonymously (4: at app start) and completes the client's task. */
class InitTask(private val source: Int, private val authClient: AuthClient, private val userClient: UserClient) :
    Callable<String> {
    override fun call(): String {
        val userId = userClient.userId ?: UUID.randomUUID().toString()
        userClient.userId = userId
        authClient.signedIn(userId)
        return userId
    }
}
