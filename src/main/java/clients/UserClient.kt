package clients

/** Stand-in for the sign-in service's user store: the anonymous user of this install. */
class UserClient {
    @Volatile
    var userId: String? = null
}
