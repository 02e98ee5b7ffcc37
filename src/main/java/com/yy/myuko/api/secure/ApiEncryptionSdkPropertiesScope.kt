/*
 * Writes the encryption SDK switch into the shared Koin property map under the key formed from the
 * prefix and enabled.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiEncryptionSdkPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    /** [ApiProperties.ApiEncryptionSdkProperties.enabled] */
    fun setEnabled(enabled: Boolean) {
        props.properties.put("${prefix}.enabled", enabled)
    }

    /** `enabled = value` in a settings block: [setEnabled]; reading gives the default. */
    var enabled: Boolean
        get() = _apiEncryptionSdkPropertiesDefaults.enabled
        @JvmName("enabledProperty") set(value) = setEnabled(value)
}
