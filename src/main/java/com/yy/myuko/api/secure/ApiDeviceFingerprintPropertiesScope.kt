/*
 * Writes device fingerprint settings into the shared Koin property map; each setter builds its key
 * from the prefix and a fixed field name and puts the value at once.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiDeviceFingerprintPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    /** [ApiProperties.ApiDeviceFingerprintProperties.bootstrapTimeoutMs] */
    fun setBootstrapTimeoutMs(timeoutMs: Long) {
        // Under the prefix api.deviceFingerprint, this key is
        // api.deviceFingerprint.bootstrapTimeoutMs.
        props.properties.put("${prefix}.bootstrapTimeoutMs", timeoutMs)
    }

    /** [ApiProperties.ApiDeviceFingerprintProperties.enabled] */
    fun setEnabled(enabled: Boolean) {
        props.properties.put("${prefix}.enabled", enabled)
    }

    /** [ApiProperties.ApiDeviceFingerprintProperties.specialEdition] */
    fun setSpecialEdition(specialEdition: Boolean) {
        props.properties.put("${prefix}.specialEdition", specialEdition)
    }

    /** `enabled = value` in a settings block: [setEnabled]; reading gives the default. */
    var enabled: Boolean
        get() = _apiDeviceFingerprintPropertiesDefaults.enabled
        @JvmName("enabledProperty") set(value) = setEnabled(value)

    /** `specialEdition = value` in a settings block: [setSpecialEdition]; reading gives the default. */
    var specialEdition: Boolean
        get() = _apiDeviceFingerprintPropertiesDefaults.specialEdition
        @JvmName("specialEditionProperty") set(value) = setSpecialEdition(value)

    /** `bootstrapTimeoutMs = value` in a settings block: [setBootstrapTimeoutMs]; reading gives the default. */
    var bootstrapTimeoutMs: Long
        get() = _apiDeviceFingerprintPropertiesDefaults.bootstrapTimeoutMs
        @JvmName("bootstrapTimeoutMsProperty") set(value) = setBootstrapTimeoutMs(value)
}
