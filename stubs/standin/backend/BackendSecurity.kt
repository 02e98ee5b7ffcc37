/*
 * The backend stand-in's side of the app's security stack (api/secure), for runs with
 * `api.security.enabled=true` and the settings that [BackendSecurity.settings] lists:
 *
 *   GET  /api/v1/app/client/auth/bootstrap.jpg?appId=&sv=&_t=  ->  a JPEG, and behind its end marker
 *        [12-byte nonce][AES-GCM ciphertext with 16-byte tag] of the bootstrap config's JSON
 *        (masterSecret, signSecret, mbase64Table, fpAlgo, serverTime, keyVersion, configVersion)
 *   POST /api/v1/app/client/auth/negotiate, body {"deviceId","platform"} sealed under the master
 *        secret  ->  {"code","msg","data":{"deviceId","renegotiateAt"}} sealed the same way
 *   RDIC auth.negotiate: the same request and reply, unsealed
 *   a plain HTTP call whose body comes sealed (application/octet-stream) from a negotiated device:
 *        opened with that device's key, answered sealed under it with `X-Encrypted`, and with the
 *        backend's current `X-Key-Version` / `X-Config-Version`
 *
 * The keys are those of the app-side stand-ins: the bootstrap key is an HMAC-SHA256 keyed with the
 * app config's pieces over "<appId>:<version>" (NativeAssembledAppConfigBytes); a body key is the
 * SHA-256 of the master secret, or for a device an HMAC-SHA256 keyed with it over the device id
 * (EncryptionSDK). The app id, the pieces and the root secret that each key version's secrets are
 * derived from ship in backend-data.json ("security"). [rotateKeys] is what the backend's operator
 * does: a new key version, new secrets; bodies sealed under an earlier version are still opened.
 * AES-GCM is the platform primitive the app's envelope uses (feature/encryptionsdk/platform).
 */
package standin.backend

import com.sun.net.httpserver.HttpExchange
import com.yy.myuko.feature.encryptionsdk.platform.aesGcmDecrypt
import com.yy.myuko.feature.encryptionsdk.platform.aesGcmEncrypt
import com.yy.myuko.feature.encryptionsdk.platform.secureRandomBytes
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

@Serializable
internal class BackendSecurityData(
    val appId: String,
    val appConfig: List<String>,
    val appConfigVersion: Int,
    val rootSecret: String,
    val keyVersion: Int,
    val configVersion: Long,
    val mbase64Table: String,
    val fpAlgo: String,
    val sessionSeconds: Long,
    val coverColor: String,
)

internal class BackendSecurity(private val data: BackendSecurityData) {
    /** A request body as it arrived opened, and the key its reply is sealed under (null: plain). */
    class Opened(val plain: ByteArray, val key: ByteArray?)

    private class Session(val keyVersion: Int, val renegotiateAt: Long)

    @Volatile var keyVersion: Int = data.keyVersion
        private set
    @Volatile var configVersion: Long = data.configVersion
        private set

    private val sessions = java.util.concurrent.ConcurrentHashMap<String, Session>()

    private val cover: ByteArray by lazy {
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.decode(data.coverColor)
        g.fillRect(0, 0, 16, 16)
        g.dispose()
        ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    /** The settings that point the app's security stack at this backend's app. */
    fun settings(): Map<String, String> = buildMap {
        put("api.security.appId", data.appId)
        data.appConfig.forEachIndexed { i, piece -> put("api.appconfig.payload$i", piece) }
        // The app reads an unset payloadV as version 0; a number given as a setting's text would reach
        // ApiProperties as a JSON number, which its String field refuses.
        if (data.appConfigVersion != 0) put("api.appconfig.payloadV", data.appConfigVersion.toString())
    }

    /** A new key version: the next bootstrap hands out its secrets. */
    @Synchronized
    fun rotateKeys() {
        keyVersion += 1
        configVersion += 1
    }

    fun bootstrapImage(appId: String?): ByteArray {
        if (appId != data.appId) throw BackendRefusal(404, "unknown appId $appId", 404)
        val kv = keyVersion
        val config = buildJsonObject {
            put("masterSecret", secret("master", kv))
            put("signSecret", secret("sign", kv))
            putJsonObject("mbase64Table") { put("version", 1); put("tableStr", data.mbase64Table) }
            putJsonObject("fpAlgo") { put("version", 1); put("hmacSecret", secret("fp", kv)); put("algoName", data.fpAlgo) }
            put("serverTime", System.currentTimeMillis())
            put("keyVersion", kv)
            put("configVersion", configVersion)
        }
        val key = hmac(data.appConfig.joinToString("").encodeToByteArray(), "${data.appId}:${data.appConfigVersion}")
        return cover + seal(key, config.toString().encodeToByteArray())
    }

    /** POST negotiate: the body sealed under a master secret this backend handed out. */
    fun negotiate(sealed: ByteArray): ByteArray {
        for (kv in keyVersion downTo 1) {
            val key = sha256(secret("master", kv))
            val plain = runCatching { open(key, sealed) }.getOrNull() ?: continue
            val request = runCatching { Json.parseToJsonElement(plain.decodeToString()).jsonObject }.getOrNull()
                ?: throw BackendRefusal(400, "negotiate body is no JSON", 400)
            val reply = buildJsonObject {
                put("code", 0)
                put("msg", "ok")
                put("data", register(request["deviceId"], kv))
            }
            return seal(key, reply.toString().encodeToByteArray())
        }
        throw BackendRefusal(401, "negotiate body not sealed under a master secret of this backend", 401)
    }

    /** RDIC auth.negotiate: the same request, unsealed (the core's tunnel carries it). */
    fun negotiate(c: Call): JsonElement = register(c.params["deviceId"], keyVersion)

    private fun register(deviceId: JsonElement?, kv: Int): JsonObject {
        val id = (deviceId as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }
            ?: throw BackendRefusal(400, "missing param deviceId", 400)
        val session = Session(kv, System.currentTimeMillis() + data.sessionSeconds * 1000)
        sessions[id] = session
        return buildJsonObject { put("deviceId", id); put("renegotiateAt", session.renegotiateAt) }
    }

    /** The request's body: opened with its device's key when it came sealed, else as it came. */
    fun open(exchange: HttpExchange): Opened {
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!type.startsWith("application/octet-stream")) return Opened(body, null)
        val deviceId = exchange.requestHeaders.getFirst("X-Device-Id")
        val session = deviceId?.let { sessions[it] }
            ?: throw BackendRefusal(401, "device not negotiated", 401)
        if (System.currentTimeMillis() > session.renegotiateAt) throw BackendRefusal(401, "session expired, negotiate again", 401)
        for (kv in keyVersion downTo 1) {
            val key = hmac(secret("master", kv).encodeToByteArray(), deviceId)
            val plain = runCatching { open(key, body) }.getOrNull() ?: continue
            return Opened(plain, key)
        }
        throw BackendRefusal(401, "body not sealed under this device's key", 401)
    }

    /** Seals [body] under [key] and marks the reply as sealed, with this backend's versions. */
    fun sealReply(exchange: HttpExchange, key: ByteArray, body: ByteArray): ByteArray {
        exchange.responseHeaders.add("X-Encrypted", "1")
        exchange.responseHeaders.add("X-Key-Version", keyVersion.toString())
        exchange.responseHeaders.add("X-Config-Version", configVersion.toString())
        return seal(key, body)
    }

    private fun secret(kind: String, kv: Int): String =
        hmac(data.rootSecret.encodeToByteArray(), "$kind:$kv").joinToString("") { "%02x".format(it) }

    private fun hmac(key: ByteArray, text: String): ByteArray =
        Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(text.encodeToByteArray()) }

    private fun sha256(text: String): ByteArray = MessageDigest.getInstance("SHA-256").digest(text.encodeToByteArray())

    private fun seal(key: ByteArray, plain: ByteArray): ByteArray {
        val nonce = secureRandomBytes(NONCE_BYTES)
        return nonce + aesGcmEncrypt(key, nonce, plain)
    }

    private fun open(key: ByteArray, sealed: ByteArray): ByteArray {
        require(sealed.size >= NONCE_BYTES + TAG_BYTES) { "sealed body too short" }
        return aesGcmDecrypt(key, sealed.copyOfRange(0, NONCE_BYTES), sealed.copyOfRange(NONCE_BYTES, sealed.size))
    }

    companion object {
        private const val NONCE_BYTES = 12
        private const val TAG_BYTES = 16
        private const val RESOURCE = "standin/backend/backend-data.json"

        fun load(): BackendSecurity {
            val text = BackendSecurity::class.java.classLoader.getResourceAsStream(RESOURCE)
                ?.use { it.readBytes().decodeToString() }
                ?: error("$RESOURCE is not on the class path")
            val section = Json.parseToJsonElement(text).jsonObject["security"] ?: error("$RESOURCE has no security section")
            return BackendSecurity(Json.decodeFromJsonElement(BackendSecurityData.serializer(), section))
        }
    }
}
