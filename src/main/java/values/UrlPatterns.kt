package values

import java.util.regex.Pattern

/** What splits a links://app link (written links.example/...) into its marker and its part. */
object UrlPatterns {
    val REFERRAL_URL: Pattern = Pattern.compile("links\\.example/referralurl/")
    val SHARE: Pattern = Pattern.compile("links\\.example/share/")
    val OPEN_URL: Pattern = Pattern.compile("links\\.example/openurl/")
    val OPEN_URL_2: Pattern = Pattern.compile("links\\.example/openurl2/")
    val OPEN_URL_EXTERNALLY: Pattern = Pattern.compile("links\\.example/openurlexternally/")
}
