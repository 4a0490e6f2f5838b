// Stand-in for the app's JWT / premium-status web service (unreachable in tests): a loopback HTTP server
// minting HS256 tokens and answering premium status set by the test.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class JwtServer(private val port: Int = 0) {
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val tokens = ConcurrentHashMap<String, String>()
    private val plans = ConcurrentHashMap<String, String>() // uuid -> plan ("" = none)
    private val count = AtomicInteger()
    private var server: HttpServer? = null
    val requestCount: Int get() = count.get()
    val baseUrl: String get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}/"

    fun setPremium(uuid: String, plan: String?) { plans[uuid] = plan ?: "" }

    fun start(): JwtServer = apply {
        check(server == null) { "already started" }
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
            createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
            start()
        }
    }

    fun stop() { server?.stop(0); server = null }

    private fun handle(ex: HttpExchange) {
        count.incrementAndGet()
        val (code, body) = try {
            when ("${ex.requestMethod} ${ex.requestURI.path}") {
                "POST /jwtimage/verification2.php" -> verify(ex.requestBody.readBytes().decodeToString())
                "GET /premium/status.php" -> status(ex.requestURI.rawQuery)
                else -> fail(404, "not found")
            }
        } catch (e: Exception) { fail(500, e.toString()) }
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun fail(code: Int, message: String) = code to buildJsonObject { put("status", false); put("message", message) }

    private fun verify(text: String): Pair<Int, JsonObject> {
        val req = runCatching { Json.parseToJsonElement(text) as JsonObject }.getOrNull() ?: return fail(400, "bad JSON")
        val uuid = (req["UUID"] as? JsonPrimitive)?.takeIf { it.isString }?.content
        if (uuid.isNullOrBlank()) return fail(400, "missing UUID")
        val force = when (val f = req["forceRefresh"]) {
            null, JsonNull -> false
            else -> (f as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull ?: return fail(400, "bad forceRefresh")
        }
        val now = System.currentTimeMillis() / 1000
        val kept = tokens[uuid]?.takeIf { !force && (verifiedExp(it) ?: 0) > now }
        val token = kept ?: mint(uuid, now).also { tokens[uuid] = it }
        return 200 to buildJsonObject { put("status", true); put("token", token); put("expiresAt", verifiedExp(token)) }
    }

    private fun status(query: String?): Pair<Int, JsonObject> {
        val uuid = query.orEmpty().split('&').map { it.split('=', limit = 2) }
            .firstOrNull { it.size == 2 && it[0] == "UUID" }?.let { URLDecoder.decode(it[1], Charsets.UTF_8) }
        if (uuid.isNullOrBlank()) return fail(400, "missing UUID")
        val plan = plans[uuid]
        return 200 to buildJsonObject { put("premium", plan != null); put("plan", plan?.ifEmpty { null }) }
    }

    private fun mint(uuid: String, iat: Long): String {
        val head = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = b64(buildJsonObject { put("sub", uuid); put("iat", iat); put("exp", iat + 3600); put("jti", nonce()) }.toString().toByteArray())
        return "$head.$body.${sign("$head.$body")}"
    }

    // exp of a token we signed, else null
    private fun verifiedExp(token: String): Long? {
        val p = token.split('.')
        if (p.size != 3 || !MessageDigest.isEqual(sign("${p[0]}.${p[1]}").toByteArray(), p[2].toByteArray())) return null
        return runCatching { Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(p[1]))).jsonObject["exp"]!!.jsonPrimitive.long }.getOrNull()
    }

    private fun sign(data: String) =
        b64(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(data.toByteArray()))

    private fun nonce() = b64(ByteArray(12).also { SecureRandom().nextBytes(it) })

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}

fun main(args: Array<String>) {
    println(JwtServer(args.getOrNull(0)?.toInt() ?: 8089).start().baseUrl)
}
