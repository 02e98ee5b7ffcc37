/*
 * Stand-in for the app's backend, which can't be had. A small HTTP server on 127.0.0.1 that answers
 * what the in-build RDIC transport (AndroidRdicTransportWorker) sends:
 *
 *   POST <url>/rdic   {"op": "...", "params": {...}}   ->   {"code", "msg", "data"}
 *
 * and the plain HTTP calls (POST /api/v1/client/check-update, /api/v1/hotplug/check and /report; with the app's security
 * on, also GET /api/v1/app/client/auth/bootstrap.jpg, POST /api/v1/app/client/auth/negotiate and sealed check-update
 * bodies, BackendSecurity.kt). Every reply is computed from the
 * request and the data file that ships beside this code (backend-data.json): the catalogue, users,
 * plans and tasks. What a user changes (favourites, history, sign-ins, comments, danmaku, devices,
 * subscriptions) is kept in memory per user, by the token the login gave, for the life of the
 * server. Covers, avatars and playback media are made by code and served from /img and /media; the
 * full APKs that a test publishes (publishApk) from /apk, and the hotplug check offers them.
 *
 * Its images are also served over https on 127.0.0.1 (`httpsUrl`, /img only; the page templates' images
 * are there, as the app's image block draws https images only), with a self-signed certificate for
 * 127.0.0.1 that the process's first stand-in makes at its start (BouncyCastle) and hands out as
 * `BackendStandIn.certificate`: a host trusts it as a device trusts a certificate that its owner installs.
 *
 * Errors: an op that needs a user and has no valid token -> HTTP 401; an op it doesn't know -> HTTP
 * 404; a refused request (wrong password, unknown video, ...) -> HTTP 200 with a business code.
 */
package standin.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsExchange
import com.sun.net.httpserver.HttpsServer
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

/** A refusal: [status] is the HTTP status, [code] the envelope's business code. */
class BackendRefusal(val code: Int, message: String, val status: Int = 200) : RuntimeException(message)

class BackendStandIn private constructor(
    private val server: HttpServer,
    private val https: HttpsServer,
    private val executor: ExecutorService,
) {
    /** The base URL the app's `ktor.client.request.url` points at. */
    val url: String = "http://127.0.0.1:${server.address.port}"

    /** The base URL of its images over https (`/img/...`), under [certificate]. */
    val httpsUrl: String = "https://127.0.0.1:${https.address.port}"

    internal var data: BackendData = BackendData.load()
        private set
    internal val accounts = BackendAccounts(data)
    internal val security = BackendSecurity.load()
    internal val risk = BackendRisk(this)
    internal val capability = BackendCapability(this)
    internal val ops = BackendOps(this)

    /** Adds a paid level above those of the data file, with its plans, as the backend's operator adds one. */
    fun addVipGroup(group: VipGroupRecord) = synchronized(this) { data = data.copy(vipGroups = data.vipGroups + group) }

    /** The full APKs published, by version (none by default). */
    internal val apks = java.util.concurrent.ConcurrentHashMap<String, PublishedApk>()

    /**
     * Publishes a full APK [version] with its [description], as the backend's operator publishes a full APK: the hotplug
     * check offers it to an older base, and `/apk/<version>.apk` serves [apk]. A non-null [statedMd5] is stated instead
     * of the bytes' real MD5.
     */
    fun publishApk(version: String, description: String, apk: ByteArray, statedMd5: String? = null) {
        apks[version] = PublishedApk(version, description, apk, statedMd5 ?: java.security.MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) })
    }

    /** Takes back every APK that [publishApk] published. */
    fun unpublishApks() = apks.clear()

    /** Takes back the levels that [addVipGroup] added: the data file's levels only. */
    fun removeAddedVipGroups() = synchronized(this) { data = data.copy(vipGroups = BackendData.load().vipGroups) }

    /** The last verify code "mailed" to [email] (the stand-in sends no mail; tests and the log read it). */
    fun lastVerifyCode(email: String): String? = accounts.lastVerifyCode(email)

    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** What reached the stand-in, oldest first: each RDIC op by its name, each plain HTTP call by its path, an https one by its URL. */
    fun received(): List<String> = requests.toList()

    /** The RDIC ops whose calls go unanswered while they are here: the connection closes, as when it drops. */
    val dropped: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** The crash ids received from [deviceModel] (the model a report names), oldest first. */
    fun crashReports(deviceModel: String): List<String> = ops.client.crashIds(deviceModel)

    /** The push token [vendor] last reported for [userId] ("" for a guest device), null after an unbind. */
    fun pushToken(vendor: String, userId: String = ""): String? = ops.client.pushToken(userId, vendor)

    /** The settings that point the app's security stack (`api.security.appId`, `api.appconfig.*`) at this backend. */
    fun securitySettings(): Map<String, String> = security.settings()

    /** The setting that pins this backend's risk script signing key in the app (`risk.dynscript.signing_pubkeys`). */
    fun riskSettings(): Map<String, String> = risk.settings()

    /** The risk reports received (the app's report bodies), oldest first. */
    fun riskReports(): List<JsonObject> = risk.reports()

    /** The setting that points the app's capability task check (`capability.task.signing_pubkeys`) at this backend's key. */
    fun capabilitySettings(): Map<String, String> = capability.settings()

    /** The capability results reported, as received, oldest first. */
    fun capabilityResults(): List<JsonObject> = capability.results()

    /** Moves the backend to a new key version, as its operator would: the next bootstrap hands out new secrets. */
    fun rotateKeys() = security.rotateKeys()

    fun stop() {
        server.stop(0)
        https.stop(0)
        executor.shutdownNow()
    }

    private fun handleRdic(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return exchange.reply(405, envelope(405, "method not allowed"))
        val body = runCatching { Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject }
            .getOrNull() ?: return exchange.reply(400, envelope(400, "bad request"))
        val op = (body["op"] as? JsonPrimitive)?.content.orEmpty()
        requests += op
        if (op in dropped) return
        val params = when (val p = body["params"]) {
            is JsonObject -> p
            is JsonPrimitive -> runCatching { Json.parseToJsonElement(p.content).jsonObject }.getOrDefault(JsonObject(emptyMap()))
            else -> JsonObject(emptyMap())
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        val handler = ops.handler(op) ?: return exchange.reply(404, envelope(404, "op not registered: $op"))
        try {
            val call = Call(op, params, token, this)
            val result = synchronized(this) { handler(call) }
            exchange.reply(200, envelope(0, call.message, result))
        } catch (e: BackendRefusal) {
            exchange.reply(e.status, envelope(e.code, e.message.orEmpty()))
        } catch (e: RuntimeException) {
            exchange.reply(500, envelope(500, "$op failed: $e"))
        }
    }

    private fun handleCheckUpdate(exchange: HttpExchange) {
        requests += exchange.requestURI.path
        val opened = try { security.open(exchange) } catch (e: BackendRefusal) { return exchange.reply(e.status, envelope(e.code, e.message.orEmpty())) }
        val request = runCatching { Json.parseToJsonElement(opened.plain.decodeToString()).jsonObject }
            .getOrDefault(JsonObject(emptyMap()))
        val reply = envelope(0, "ok", ops.checkUpdate(request, hotplug = exchange.requestURI.path == "/api/v1/hotplug/check"))
        if (opened.key == null) exchange.reply(200, reply) else exchange.replyBytes(200, security.sealReply(exchange, opened.key, reply.toString().encodeToByteArray()), "application/octet-stream")
    }

    private fun handleBootstrap(exchange: HttpExchange) {
        requests += exchange.requestURI.path
        val appId = exchange.requestURI.rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("appId=") }
            ?.substringAfter('=')?.let { java.net.URLDecoder.decode(it, "UTF-8") }
        try {
            exchange.replyBytes(200, security.bootstrapImage(appId), "image/jpeg")
        } catch (e: BackendRefusal) {
            exchange.reply(e.status, envelope(e.code, e.message.orEmpty()))
        }
    }

    private fun handleNegotiate(exchange: HttpExchange) {
        requests += exchange.requestURI.path
        if (exchange.requestMethod != "POST") return exchange.reply(405, envelope(405, "method not allowed"))
        try {
            exchange.replyBytes(200, security.negotiate(exchange.requestBody.readBytes()), "application/octet-stream")
        } catch (e: BackendRefusal) {
            exchange.reply(e.status, envelope(e.code, e.message.orEmpty()))
        }
    }

    private fun HttpExchange.replyBytes(status: Int, bytes: ByteArray, type: String) {
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun handleFile(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += if (exchange is HttpsExchange) "$httpsUrl$path" else path
        val made = when {
            path.startsWith("/img/") -> BackendMedia.png(path.removePrefix("/img/").substringBeforeLast('.'), data) to "image/png"
            path.startsWith("/media/") -> BackendMedia.wav(path.removePrefix("/media/").substringBeforeLast('.'), data) to "audio/wav"
            path.startsWith("/apk/") -> apks[path.removePrefix("/apk/").removeSuffix(".apk")]?.bytes to "application/vnd.android.package-archive"
            else -> null to ""
        }
        val bytes = made.first ?: return exchange.reply(404, envelope(404, "not found"))
        exchange.responseHeaders.add("Content-Type", made.second)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { writeMedia(path.substringAfterLast('/'), exchange.requestHeaders.containsKey("Range"), bytes, it) }
    }

    private fun handleHotplugReport(exchange: HttpExchange) {
        requests += exchange.requestURI.path
        exchange.requestBody.readBytes()
        exchange.reply(200, envelope(0, "ok"))
    }

    private fun handleUnknown(exchange: HttpExchange) {
        requests += exchange.requestURI.path
        exchange.reply(404, envelope(404, "not found"))
    }

    private fun HttpExchange.reply(status: Int, body: JsonObject) {
        val bytes = body.toString().encodeToByteArray()
        responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun envelope(code: Int, msg: String, data: JsonElement = JsonNull): JsonObject = buildJsonObject {
        put("code", JsonPrimitive(code))
        put("msg", JsonPrimitive(msg))
        put("data", data)
    }

    companion object {
        /**
         * The TLS context of the https listener and its self-signed certificate for 127.0.0.1, made at the first start. TLS
         * and its crypto run on BouncyCastle's own providers, whatever providers the JVM puts first later (Robolectric puts
         * Conscrypt first at each test's start, which breaks the JDK's TLS made before it).
         */
        private val tls: Pair<SSLContext, X509Certificate> by lazy {
            val bc = BouncyCastleProvider()
            val jsse = BouncyCastleJsseProvider(bc)
            val keys = KeyPairGenerator.getInstance("EC", bc).apply { initialize(256) }.generateKeyPair()
            val name = X500Name("CN=127.0.0.1")
            val now = System.currentTimeMillis()
            val cert = JcaX509CertificateConverter().setProvider(bc).getCertificate(
                JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), Date(now - 3_600_000), Date(now + 86_400_000L * 365), name, keys.public)
                    .addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.iPAddress, "127.0.0.1")))
                    .build(JcaContentSignerBuilder("SHA256withECDSA").setProvider(bc).build(keys.private)),
            )
            val store = KeyStore.getInstance("PKCS12", bc).apply { load(null, null); setKeyEntry("stand-in", keys.private, "stand-in".toCharArray(), arrayOf(cert)) }
            val keyManagers = KeyManagerFactory.getInstance("PKIX", jsse).apply { init(store, "stand-in".toCharArray()) }.keyManagers
            SSLContext.getInstance("TLS", jsse).apply { init(keyManagers, null, null) } to cert
        }

        /** The certificate that the https listener shows; a host that trusts it reaches [httpsUrl]. */
        val certificate: X509Certificate get() = tls.second

        /** Starts the stand-in on 127.0.0.1; [port] 0 takes any free port (the https listener always takes one). */
        fun start(port: Int = 0): BackendStandIn {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            https.httpsConfigurator = HttpsConfigurator(tls.first)
            // A thread an exchange: a media file is written only as fast as its player reads it.
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            server.executor = executor
            https.executor = executor
            val standIn = BackendStandIn(server, https, executor)
            server.createContext("/rdic") { it.use { ex -> standIn.handleRdic(ex) } }
            server.createContext("/api/v1/client/check-update") { it.use { ex -> standIn.handleCheckUpdate(ex) } }
            // The hotplug service's version check takes the same request fields as the rescue check.
            server.createContext("/api/v1/hotplug/check") { it.use { ex -> standIn.handleCheckUpdate(ex) } }
            server.createContext("/api/v1/hotplug/report") { it.use { ex -> standIn.handleHotplugReport(ex) } }
            // The target of the capability tasks' network probe: noted and answered ok, as a report is.
            server.createContext("/capability/probe") { it.use { ex -> standIn.handleHotplugReport(ex) } }
            server.createContext("/api/v1/app/client/auth/bootstrap.jpg") { it.use { ex -> standIn.handleBootstrap(ex) } }
            server.createContext("/api/v1/app/client/auth/negotiate") { it.use { ex -> standIn.handleNegotiate(ex) } }
            server.createContext("/img/") { it.use { ex -> standIn.handleFile(ex) } }
            server.createContext("/media/") { it.use { ex -> standIn.handleFile(ex) } }
            server.createContext("/apk/") { it.use { ex -> standIn.handleFile(ex) } }
            server.createContext("/") { it.use { ex -> standIn.handleUnknown(ex) } }
            https.createContext("/img/") { it.use { ex -> standIn.handleFile(ex) } }
            server.start()
            https.start()
            return standIn
        }

        /** Runs the stand-in until the process ends: `java standin.backend.BackendStandIn [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toIntOrNull() ?: 0)
            println("backend stand-in listening on ${standIn.url} and ${standIn.httpsUrl}")
            (standIn.capabilitySettings() + standIn.riskSettings()).forEach { (k, v) -> println("$k=$v") }
            Thread.currentThread().join()
        }
    }
}

/** A full APK that the backend's operator published: the MD5 stated for it may differ from its bytes'. */
internal class PublishedApk(val version: String, val description: String, val bytes: ByteArray, val md5: String)

/** One op call: its params, the caller's token and the server it reached. */
class Call(val op: String, val params: JsonObject, val token: String?, val server: BackendStandIn) {
    /** The envelope's msg of a successful reply. */
    var message: String = "ok"

    /** The signed-in user; no token, an unknown or an expired one is refused with HTTP 401. */
    fun user(): BackendUser = server.accounts.userOf(token)
        ?: throw BackendRefusal(401, if (token == null) "login required" else "token invalid or expired", 401)

    /** The user when a valid token came along, else null (ops that a guest may call too). */
    fun userOrNull(): BackendUser? = server.accounts.userOf(token)

    fun str(name: String): String? = (params[name] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
    fun int(name: String, default: Int): Int = str(name)?.toDoubleOrNull()?.toInt() ?: default
    fun long(name: String, default: Long): Long = str(name)?.toDoubleOrNull()?.toLong() ?: default
    fun bool(name: String): Boolean? = str(name)?.let { it == "true" || it == "1" }
    fun strings(name: String): List<String> = when (val v = params[name]) {
        is kotlinx.serialization.json.JsonArray -> v.mapNotNull { (it as? JsonPrimitive)?.content }
        is JsonPrimitive -> if (v is JsonNull) emptyList() else listOf(v.content)
        else -> emptyList()
    }
    fun require(name: String): String = str(name)?.takeIf { it.isNotBlank() }
        ?: throw BackendRefusal(400, "missing param $name")
}
