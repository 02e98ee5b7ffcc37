package com.yy.myuko.api.secure

import com.sun.net.httpserver.HttpServer
import com.yy.myuko.api.secure.BootstrapFixtures.APP_ID
import com.yy.myuko.api.secure.BootstrapFixtures.config
import com.yy.myuko.api.secure.bootstrap.BootstrapClient
import com.yy.myuko.api.secure.bootstrap.BootstrapDecoder
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.api.secure.encryption.apiEncryptedTransport
import com.yy.myuko.api.secure.encryption.skipEncryptedTransport
import com.yy.myuko.api.secure.fingerprint.HEADER_DEVICE_FINGERPRINT
import com.yy.myuko.api.secure.fingerprint.apiDeviceFingerprint
import com.yy.myuko.api.secure.fingerprint.skipDeviceFingerprint
import com.yy.myuko.feature.devicefingerprint.DeviceContextBuilder
import com.yy.myuko.feature.devicefingerprint.DeviceFingerprintComposer
import com.yy.myuko.feature.devicefingerprint.DeviceFingerprintSigner
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.encryptionsdk.EncryptionSDK
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The security plugins on one client: requests are signed, fingerprinted and sealed, while the
 * bootstrap download (and any request marked so) skips each of them — else the first secured
 * request would wait on a bootstrap that waits on itself.
 */
@RunWith(RobolectricTestRunner::class)
class SecuritySkipSwitchesTest {
    private class Seen(val query: String?, val headers: Map<String, String?>, val body: ByteArray)

    private lateinit var server: HttpServer
    private lateinit var base: String
    private val seen = ConcurrentHashMap<String, Seen>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val names = listOf("X-App-Id", "X-Device-Id", "X-Timestamp", "X-Sign", HEADER_DEVICE_FINGERPRINT)

    private val device = object : DeviceProvider() {
        override fun getDeviceId() = "dev-7"
        override fun getDeviceName() = "test"
        override fun getDeviceModel() = "model"
        override fun getOsVersion() = "15"
        override fun getAppVersion() = "1.0.0"
        override fun getPlatform() = "android"
        override val appVersionCode = 1L
        override val hotplugVersion = ""
        override suspend fun awaitDeviceId() = "dev-7"
    }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            seen[path] = Seen(ex.requestURI.rawQuery, names.associateWith { ex.requestHeaders.getFirst(it) }, ex.requestBody.readBytes())
            val reply = if (path.endsWith("bootstrap.jpg")) BootstrapFixtures.image(config(1)) else """{"code":0}""".encodeToByteArray()
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.stop(0)
    }

    @Test
    fun securedRequestsCarryEveryMarkAndTheBootstrapDownloadNone() = runBlocking {
        lateinit var client: HttpClient
        val manager = BootstrapManager(
            BootstrapFixtures.appConfig, APP_ID,
            BootstrapClient({ client }, APP_ID, clock = { 42L }, bootstrapUrlPath = "$base/api/v1/app/client/auth/bootstrap.jpg"),
            BootstrapDecoder(Json), clock = { 1_000L },
        )
        val sdkManager = EncryptionSDKManager(manager.refresh, manager.state, scope = scope).also { it.start() }
        client = HttpClient(OkHttp) {
            install(apiSecurity) {
                appId = APP_ID; enabled = true; signatureEnabled = true; bootstrapTimeoutMs = 5_000
                deviceProvider = device; bootstrapManager = manager; encryptionSDKManager = sdkManager
            }
            install(apiDeviceFingerprint) {
                enabled = true; bootstrapTimeoutMs = 5_000; bootstrapManager = manager; encryptionSDKManager = sdkManager
                composer = DeviceFingerprintComposer(DeviceContextBuilder(device), DeviceFingerprintSigner(), device) { 5L }
            }
            install(apiEncryptedTransport) { enabled = true; sdkAwaitTimeoutMs = 5_000; this.manager = sdkManager }
        }

        client.post("$base/api/v1/secured") { contentType(ContentType.Application.Json); setBody("""{"a":1}""") }
        client.post("$base/api/v1/plain") {
            skipApiSignature(); skipDeviceFingerprint(); skipEncryptedTransport()
            contentType(ContentType.Application.Json); setBody("""{"b":2}""")
        }

        val bootstrap = seen.getValue("/api/v1/app/client/auth/bootstrap.jpg")
        assertEquals("appId=$APP_ID&sv=0&_t=42", bootstrap.query)
        assertEquals(APP_ID, bootstrap.headers["X-App-Id"])
        assertNull(bootstrap.headers["X-Sign"])
        assertNull(bootstrap.headers[HEADER_DEVICE_FINGERPRINT])

        val secured = seen.getValue("/api/v1/secured")
        val sealedBody = secured.body
        assertEquals("""{"a":1}""", EncryptionSDK.create(config(1).masterSecret).decrypt(sealedBody).decodeToString())
        // The signature is over the server-aligned time and the body as it went out (sealed).
        val ts = config(1).serverTime
        assertEquals(ts.toString(), secured.headers["X-Timestamp"])
        assertEquals(hmac("sign-1", "$ts\n/api/v1/secured\n\n${sealedBody.decodeToString()}"), secured.headers["X-Sign"])
        assertEquals("dev-7", secured.headers["X-Device-Id"])
        val fp = secured.headers[HEADER_DEVICE_FINGERPRINT]
        assertNotNull(fp)
        assertTrue("the fingerprint is signed with the config's fpAlgo", fp!!.substringAfter('.') == hmac("fp-secret", String(java.util.Base64.getUrlDecoder().decode(fp.substringBefore('.')))))

        val plain = seen.getValue("/api/v1/plain")
        assertEquals("""{"b":2}""", plain.body.decodeToString())
        assertNull(plain.headers["X-Sign"])
        assertNull(plain.headers[HEADER_DEVICE_FINGERPRINT])
        assertEquals(APP_ID, plain.headers["X-App-Id"])
        assertEquals(1, manager.refresh.value!!.generation)
    }

    private fun hmac(secret: String, text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.encodeToByteArray(), "HmacSHA256"))
        return mac.doFinal(text.encodeToByteArray()).joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
    }
}
