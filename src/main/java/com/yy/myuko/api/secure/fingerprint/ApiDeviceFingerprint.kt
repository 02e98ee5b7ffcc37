package com.yy.myuko.api.secure.fingerprint

import com.yy.myuko.api.secure.activeSecuritySnapshotKey
import com.yy.myuko.api.secure.bindActiveSecuritySnapshot
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.api.secure.bootstrap.BootstrapState
import com.yy.myuko.api.secure.bootstrap.awaitConfig
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.api.secure.encryption.skipEncryptedTransportKey
import com.yy.myuko.feature.devicefingerprint.DeviceFingerprintComposer
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import kotlinx.coroutines.flow.StateFlow

/** Settings of [apiDeviceFingerprint]; it does nothing while [enabled] is false. */
class ApiDeviceFingerprintPluginConfig {
    var enabled: Boolean = false
    /** How long a request waits for the bootstrap config (and the composer for the device id). */
    var bootstrapTimeoutMs: Long = 10_000L
    var composer: DeviceFingerprintComposer? = null
    var bootstrapStateFlow: StateFlow<BootstrapState>? = null
    var bootstrapManager: BootstrapManager? = null
    var encryptionSDKManager: EncryptionSDKManager? = null
}

const val HEADER_DEVICE_FINGERPRINT = "X-Device-Fp"

/**
 * Adds the device fingerprint ([HEADER_DEVICE_FINGERPRINT]) to each API request, signed with the
 * fpAlgo of the bootstrap config in force (of the request's sealing snapshot when the encrypted
 * transport is on). A request marked with [skipDeviceFingerprint] goes without it.
 */
val apiDeviceFingerprint = createClientPlugin("ApiDeviceFingerprint", ::ApiDeviceFingerprintPluginConfig) {
    val cfg = pluginConfig
    if (!cfg.enabled) return@createClientPlugin
    val composer = requireNotNull(cfg.composer) { "ApiDeviceFingerprint.composer 未注入" }
    val manager = requireNotNull(cfg.bootstrapManager) { "ApiDeviceFingerprint.bootstrapManager 未注入" }
    val states = cfg.bootstrapStateFlow ?: manager.state
    val sdkManager = cfg.encryptionSDKManager
    val timeoutMs = cfg.bootstrapTimeoutMs

    on(Send) { request ->
        if (request.attributes.getOrNull(skipDeviceFingerprintKey) != true) {
            // An unsealed request (negotiate, made while the SDK is built) takes the config in force.
            val config = if (sdkManager != null && request.attributes.getOrNull(skipEncryptedTransportKey) != true) {
                (request.attributes.getOrNull(activeSecuritySnapshotKey)
                    ?: request.bindActiveSecuritySnapshot(sdkManager, timeoutMs).getOrThrow()).config
            } else {
                manager.awaitConfig(states, timeoutMs)
            }
            request.headers[HEADER_DEVICE_FINGERPRINT] = composer.compose(config.fpAlgo, timeoutMs)
        }
        proceed(request)
    }
}
