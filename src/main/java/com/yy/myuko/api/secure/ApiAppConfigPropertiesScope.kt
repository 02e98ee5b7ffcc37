/*
 * Writes ApiAppConfig settings into the shared Koin property map, each under the scope's
 * prefix plus the field name; reading a field gives its default.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiAppConfigPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    var payload0: String
        get() = _apiAppConfigPropertiesDefaults.payload0
        set(value) {
            props.properties.put("${prefix}.payload0", value)
        }

    var payload1: String
        get() = _apiAppConfigPropertiesDefaults.payload1
        set(value) {
            props.properties.put("${prefix}.payload1", value)
        }

    var payload2: String
        get() = _apiAppConfigPropertiesDefaults.payload2
        set(value) {
            props.properties.put("${prefix}.payload2", value)
        }

    var payload3: String
        get() = _apiAppConfigPropertiesDefaults.payload3
        set(value) {
            props.properties.put("${prefix}.payload3", value)
        }

    var payloadV: String
        get() = _apiAppConfigPropertiesDefaults.payloadV
        set(value) {
            props.properties.put("${prefix}.payloadV", value)
        }
}
