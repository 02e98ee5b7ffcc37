package com.yy.myuko.api.secure.encryption

import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import io.ktor.client.plugins.api.ClientPlugin
import kotlinx.serialization.json.Json

/** Settings of [ApiEncryptedTransport]; the plugin does nothing while [enabled] is false. */
class ApiEncryptedTransportPluginConfig {
    var enabled: Boolean = false
    /** How long a request waits for the first security snapshot. */
    var sdkAwaitTimeoutMs: Long = 10_000L
    var manager: EncryptionSDKManager? = null
    var json: Json = Json { ignoreUnknownKeys = true }
    /** On a response that fails to decrypt: re-bootstrap once and decrypt again with the new SDK. */
    var retryOnDecryptFailure: Boolean = false
    var retryTimeoutMs: Long = 10_000L
    var bootstrapManager: BootstrapManager? = null
}

/** The name [com.yy.myuko.api.KtorApiAutoConfiguration] installs [ApiEncryptedTransport] by. */
val apiEncryptedTransport: ClientPlugin<ApiEncryptedTransportPluginConfig> get() = ApiEncryptedTransport
