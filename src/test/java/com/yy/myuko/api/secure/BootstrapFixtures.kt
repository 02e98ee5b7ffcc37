package com.yy.myuko.api.secure

import com.yy.myuko.api.secure.bootstrap.BootstrapClient
import com.yy.myuko.api.secure.bootstrap.BootstrapConfig
import com.yy.myuko.api.secure.bootstrap.BootstrapDecoder
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.api.secure.internal.NativeAssembledAppConfigBytes
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.Json

/** What the server side of the bootstrap would do in these tests: seal configs into images. */
internal object BootstrapFixtures {
    const val APP_ID = "app-test"
    val appConfig = NativeAssembledAppConfigBytes("p0", "p1", "p2", "p3", "v-test")

    fun config(keyVersion: Int = 1, configVersion: Long = 100L, secret: String = "master-$keyVersion") =
        BootstrapConfig(
            masterSecret = secret,
            signSecret = "sign-$keyVersion",
            mbase64Table = BootstrapConfig.MBase64Table(1, "table"),
            fpAlgo = BootstrapConfig.FpAlgo(1, "fp-secret", "hmac"),
            serverTime = 1_700_000_000_000L,
            keyVersion = keyVersion,
            configVersion = configVersion,
        )

    /** A JPEG (start and end marker) with [config] sealed behind it under the app config's key. */
    fun image(config: BootstrapConfig, key: ByteArray = appConfig.deriveCandidateKeys(APP_ID, appConfig.resolve().version.toLong()).single()): ByteArray {
        val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
        val sealed = cipher.doFinal(Json.encodeToString(BootstrapConfig.serializer(), config).encodeToByteArray())
        val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3, 0xFF.toByte(), 0xD9.toByte())
        return jpeg + nonce + sealed
    }

    /**
     * A bootstrap endpoint that serves the configs of [next] in turn (the last one again when they
     * run out); a config of null fails the download. [gate], when set, holds each download.
     */
    class ScriptedClient(vararg next: BootstrapConfig?) :
        BootstrapClient(httpClientProvider = { error("no HTTP in this client") }, appId = APP_ID, clock = { 0L }) {
        private val script = next.toMutableList()
        val downloads = AtomicInteger()
        @Volatile var gate: CompletableDeferred<Unit>? = null

        override suspend fun download(serverVersion: Int): ByteArray {
            downloads.incrementAndGet()
            gate?.await()
            val config = if (script.size > 1) script.removeAt(0) else script.first()
            return image(config ?: throw IllegalStateException("bootstrap endpoint down"))
        }
    }

    fun manager(client: BootstrapClient) =
        BootstrapManager(appConfig, APP_ID, client, BootstrapDecoder(Json), clock = { 1_699_999_999_000L })
}
