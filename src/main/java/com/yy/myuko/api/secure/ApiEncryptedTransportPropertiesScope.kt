/*
 * Writes encrypted transport settings into the shared Koin property map, each under the scope's
 * prefix plus a fixed field name; setting a key again replaces its value.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiEncryptedTransportPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    /** [ApiProperties.ApiEncryptedTransportProperties.enabled] */
    fun setEnabled(enabled: Boolean) {
        props.properties.put("${prefix}.enabled", enabled)
    }

    /** [ApiProperties.ApiEncryptedTransportProperties.retryOnDecryptFailure] */
    fun setRetryOnDecryptFailure(retryOnDecryptFailure: Boolean) {
        props.properties.put("${prefix}.retryOnDecryptFailure", retryOnDecryptFailure)
    }

    /** [ApiProperties.ApiEncryptedTransportProperties.retryTimeoutMs] */
    fun setRetryTimeoutMs(retryTimeoutMs: Long) {
        // The value is stored as given with no range check, so zero or negative values reach the
        // map unchanged.
        props.properties.put("${prefix}.retryTimeoutMs", retryTimeoutMs)
    }

    /** [ApiProperties.ApiEncryptedTransportProperties.sdkAwaitTimeoutMs] */
    fun setSdkAwaitTimeoutMs(sdkAwaitTimeoutMs: Long) {
        props.properties.put("${prefix}.sdkAwaitTimeoutMs", sdkAwaitTimeoutMs)
    }

    /** `enabled = value` in a settings block: [setEnabled]; reading gives the default. */
    var enabled: Boolean
        get() = _apiEncryptedTransportPropertiesDefaults.enabled
        @JvmName("enabledProperty") set(value) = setEnabled(value)

    /** `sdkAwaitTimeoutMs = value` in a settings block: [setSdkAwaitTimeoutMs]; reading gives the default. */
    var sdkAwaitTimeoutMs: Long
        get() = _apiEncryptedTransportPropertiesDefaults.sdkAwaitTimeoutMs
        @JvmName("sdkAwaitTimeoutMsProperty") set(value) = setSdkAwaitTimeoutMs(value)

    /** `retryOnDecryptFailure = value` in a settings block: [setRetryOnDecryptFailure]; reading gives the default. */
    var retryOnDecryptFailure: Boolean
        get() = _apiEncryptedTransportPropertiesDefaults.retryOnDecryptFailure
        @JvmName("retryOnDecryptFailureProperty") set(value) = setRetryOnDecryptFailure(value)

    /** `retryTimeoutMs = value` in a settings block: [setRetryTimeoutMs]; reading gives the default. */
    var retryTimeoutMs: Long
        get() = _apiEncryptedTransportPropertiesDefaults.retryTimeoutMs
        @JvmName("retryTimeoutMsProperty") set(value) = setRetryTimeoutMs(value)
}
