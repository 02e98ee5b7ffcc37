/*
 * Writes the renegotiation switch into the shared Koin property map under the prefix plus enabled.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiRenegotiatePropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    /** [ApiProperties.ApiRenegotiateProperties.enabled] */
    fun setEnabled(enabled: Boolean) {
        props.properties.put("${prefix}.enabled", enabled)
    }

    /** `enabled = value` in a settings block: [setEnabled]; reading gives the default. */
    var enabled: Boolean
        get() = _apiRenegotiatePropertiesDefaults.enabled
        @JvmName("enabledProperty") set(value) = setEnabled(value)
}
