/*
 * Writes ApiSecurity settings into the shared Koin property map, each under the scope's
 * prefix plus the field name; reading a field gives its default.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiSecurityPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    var appId: String
        get() = _apiSecurityPropertiesDefaults.appId
        set(value) {
            props.properties.put("${prefix}.appId", value)
        }

    var enabled: Boolean
        get() = _apiSecurityPropertiesDefaults.enabled
        set(value) {
            props.properties.put("${prefix}.enabled", value)
        }

    var signatureEnabled: Boolean
        get() = _apiSecurityPropertiesDefaults.signatureEnabled
        set(value) {
            props.properties.put("${prefix}.signatureEnabled", value)
        }

    var bootstrapTimeoutMs: Long
        get() = _apiSecurityPropertiesDefaults.bootstrapTimeoutMs
        set(value) {
            props.properties.put("${prefix}.bootstrapTimeoutMs", value)
        }
}
