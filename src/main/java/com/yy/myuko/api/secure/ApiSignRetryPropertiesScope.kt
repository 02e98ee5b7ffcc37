/*
 * Writes ApiSignRetry settings into the shared Koin property map, each under the scope's
 * prefix plus the field name; reading a field gives its default.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiSignRetryPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    var enabled: Boolean
        get() = _apiSignRetryPropertiesDefaults.enabled
        set(value) {
            props.properties.put("${prefix}.enabled", value)
        }

    var retryTimeoutMs: Long
        get() = _apiSignRetryPropertiesDefaults.retryTimeoutMs
        set(value) {
            props.properties.put("${prefix}.retryTimeoutMs", value)
        }
}
