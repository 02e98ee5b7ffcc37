/*
 * Groups the API client settings into one serializable data class per concern; every field has a
 * default, so an absent group or key falls back to empty strings, switches that are off and the
 * timeouts and intervals shown here.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinPropInstance
import kotlinx.serialization.Serializable

/**
 * Settings of the app's API client, read from the Koin properties under `api.` (see
 * [ApiPropertiesScope] for the keys). Every switch is off unless the settings turn it on.
 */
@Serializable
@KoinPropInstance(preKey = "api")
data class ApiProperties(
    val security: ApiSecurityProperties = ApiSecurityProperties(),
    val appconfig: ApiAppConfigProperties = ApiAppConfigProperties(),
    val bootstrap: ApiBootstrapProperties = ApiBootstrapProperties(),
    val deviceFingerprint: ApiDeviceFingerprintProperties = ApiDeviceFingerprintProperties(),
    val encryptionSdk: ApiEncryptionSdkProperties = ApiEncryptionSdkProperties(),
    val encryptedTransport: ApiEncryptedTransportProperties = ApiEncryptedTransportProperties(),
    val heartbeat: ApiHeartbeatProperties = ApiHeartbeatProperties(),
    val renegotiate: ApiRenegotiateProperties = ApiRenegotiateProperties(),
    val signRetry: ApiSignRetryProperties = ApiSignRetryProperties(),
    val httpLogging: ApiHttpLoggingProperties = ApiHttpLoggingProperties(),
) {
    /**
     * Same fields and defaults as ApiSecurityPluginConfig; appId stays empty until the settings
     * give one.
     */
    @Serializable
    data class ApiSecurityProperties(
        val appId: String = "",
        val enabled: Boolean = false,
        val signatureEnabled: Boolean = false,
        val bootstrapTimeoutMs: Long = 10_000L,
    )

    /** The app config payload pieces, as the build hands them over. */
    @Serializable
    data class ApiAppConfigProperties(
        val payload0: String = "",
        val payload1: String = "",
        val payload2: String = "",
        val payload3: String = "",
        val payloadV: String = "",
    )

    /**
     * backgroundRefreshThresholdMs defaults to 1_800_000 ms, that is 30 minutes.
     */
    @Serializable
    data class ApiBootstrapProperties(
        val enabled: Boolean = false,
        val selfFetch: Boolean = false,
        val backgroundRefreshThresholdMs: Long = 1_800_000L,
    )

    /**
     * bootstrapTimeoutMs defaults to 10_000 ms, ten seconds.
     */
    @Serializable
    data class ApiDeviceFingerprintProperties(
        val enabled: Boolean = false,
        val specialEdition: Boolean = false,
        val bootstrapTimeoutMs: Long = 10_000L,
    )

    @Serializable
    data class ApiEncryptionSdkProperties(
        val enabled: Boolean = false,
    )

    /**
     * Both waits default to 10_000 ms; retryOnDecryptFailure is off unless the settings turn it
     * on.
     */
    @Serializable
    data class ApiEncryptedTransportProperties(
        val enabled: Boolean = false,
        val sdkAwaitTimeoutMs: Long = 10_000L,
        val retryOnDecryptFailure: Boolean = false,
        val retryTimeoutMs: Long = 10_000L,
    )

    /** [urlPath]: where the heartbeat is posted when no RDIC invoker carries it. */
    @Serializable
    data class ApiHeartbeatProperties(
        val enabled: Boolean = false,
        val intervalMs: Long = 30_000L,
        val urlPath: String = "",
    )

    @Serializable
    data class ApiRenegotiateProperties(
        val enabled: Boolean = false,
    )

    @Serializable
    data class ApiSignRetryProperties(
        val enabled: Boolean = false,
        val retryTimeoutMs: Long = 10_000L,
    )

    /**
     * Same defaults as ApiHttpLoggingPluginConfig, whose cut keeps 4_096 characters: a
     * 5_000-character body is logged as its first 4_096 characters followed by "…(5000)".
     */
    @Serializable
    data class ApiHttpLoggingProperties(
        val enabled: Boolean = false,
        val maxBodyChars: Int = 4_096,
    )
}
