package values

/** What splits a links://app link (written links.example/...) into its marker and its part. */
object UrlPatterns {
    val REFERRAL_URL = Regex("links\\.example/referralurl/")
    val SHARE = Regex("links\\.example/share/")
    val OPEN_URL = Regex("links\\.example/openurl/")
    val OPEN_URL_2 = Regex("links\\.example/openurl2/")
    val OPEN_URL_EXTERNALLY = Regex("links\\.example/openurlexternally/")
}
