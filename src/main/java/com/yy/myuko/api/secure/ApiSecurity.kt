package com.yy.myuko.api.secure

import com.yy.myuko.api.secure.bootstrap.BootstrapConfig
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.api.secure.bootstrap.BootstrapState
import com.yy.myuko.api.secure.bootstrap.awaitConfig
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.api.secure.encryption.skipEncryptedTransportKey
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.OutgoingContent
import io.ktor.http.encodedPath
import io.ktor.http.formUrlEncode
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.flow.StateFlow

/** Settings of [apiSecurity]; it does nothing while [enabled] is false. */
class ApiSecurityPluginConfig {
    var appId: String = ""
    var enabled: Boolean = false
    /** Sign each request ([HEADER_SIGN]) unless it was marked with [skipApiSignature]. */
    var signatureEnabled: Boolean = false
    /** How long a request waits for the bootstrap config. */
    var bootstrapTimeoutMs: Long = 10_000L
    var deviceProvider: DeviceProvider? = null
    var bootstrapStateFlow: StateFlow<BootstrapState>? = null
    var bootstrapManager: BootstrapManager? = null
    /** When set, a request is signed with the config of the snapshot its body is sealed with. */
    var encryptionSDKManager: EncryptionSDKManager? = null
}

const val HEADER_APP_ID = "X-App-Id"
const val HEADER_DEVICE_ID = "X-Device-Id"
const val HEADER_TIMESTAMP = "X-Timestamp"
const val HEADER_SIGN = "X-Sign"

/**
 * Holds each API request (not marked with [skipApiSignature]) until a bootstrap config is in force,
 * marks it with the app id and device id and, with signatures on, signs it: the
 * server-aligned time ([BootstrapManager.timeOffset]), path, query and the body as sent, by the
 * native signer when the native core is loaded, else as HMAC-SHA256 with the bootstrap config's
 * signSecret. A request marked with [skipApiSignature] goes unsigned and does not wait.
 */
val apiSecurity = createClientPlugin("ApiSecurity", ::ApiSecurityPluginConfig) {
    val cfg = pluginConfig
    if (!cfg.enabled) return@createClientPlugin
    val manager = requireNotNull(cfg.bootstrapManager) { "ApiSecurity.bootstrapManager 未注入" }
    val states = cfg.bootstrapStateFlow ?: manager.state
    val sdkManager = cfg.encryptionSDKManager
    val appId = cfg.appId
    val deviceProvider = cfg.deviceProvider
    val signatureEnabled = cfg.signatureEnabled
    val timeoutMs = cfg.bootstrapTimeoutMs

    // Before the body is transformed (and sealed by the encrypted transport, which waits for the
    // SDK of a config): the first request of a process without a config fetches it here.
    onRequest { request, _ ->
        if (request.attributes.getOrNull(skipApiSignatureKey) != true) manager.awaitConfig(states, timeoutMs)
    }
    on(Send) { request ->
        request.headers[HEADER_APP_ID] = appId
        deviceProvider?.let { request.headers[HEADER_DEVICE_ID] = it.awaitDeviceId() }
        if (signatureEnabled && request.attributes.getOrNull(skipApiSignatureKey) != true) {
            val config = signingConfig(request, manager, states, sdkManager, timeoutMs)
            val timestamp = manager.timeOffset.correctedNow()
            request.headers[HEADER_TIMESTAMP] = timestamp.toString()
            request.headers[HEADER_SIGN] = signRequest(config, timestamp, request)
        }
        proceed(request)
    }
}

private suspend fun signingConfig(
    request: HttpRequestBuilder,
    manager: BootstrapManager,
    states: StateFlow<BootstrapState>,
    sdkManager: EncryptionSDKManager?,
    timeoutMs: Long,
): BootstrapConfig {
    // A request that goes unsealed (negotiate, made while the SDK is built) is signed with the
    // config in force rather than waiting for an SDK.
    if (sdkManager == null || request.attributes.getOrNull(skipEncryptedTransportKey) == true) return manager.awaitConfig(states, timeoutMs)
    request.attributes.getOrNull(activeSecuritySnapshotKey)?.let { return it.config }
    return request.bindActiveSecuritySnapshot(sdkManager, timeoutMs).getOrThrow().config
}

/** The signature of [request] at [timestamp] (path, encoded query and the body bytes as sent). */
internal fun signRequest(config: BootstrapConfig, timestamp: Long, request: HttpRequestBuilder): String {
    val path = request.url.encodedPath
    val query = request.url.encodedParameters.build().formUrlEncode()
    val body = (request.body as? OutgoingContent.ByteArrayContent)?.bytes()?.decodeToString() ?: ""
    if (ApiSignatureNativeLib.INSTANCE.available) {
        return ApiSignatureNativeLib.nativeSign(timestamp, path, query, body)
    }
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(config.signSecret.encodeToByteArray(), "HmacSHA256"))
    return mac.doFinal("$timestamp\n$path\n$query\n$body".encodeToByteArray())
        .joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
}
