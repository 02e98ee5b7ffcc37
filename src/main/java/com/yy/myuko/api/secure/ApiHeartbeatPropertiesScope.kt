/*
 * Writes heartbeat settings into the shared Koin property map, keyed by the scope's prefix plus a
 * fixed field name.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiHeartbeatPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    /** [ApiProperties.ApiHeartbeatProperties.enabled] */
    fun setEnabled(enabled: Boolean) {
        props.properties.put("${prefix}.enabled", enabled)
    }

    /** [ApiProperties.ApiHeartbeatProperties.intervalMs] */
    fun setIntervalMs(intervalMs: Long) {
        // With the default tree, this key is api.heartbeat.intervalMs.
        props.properties.put("${prefix}.intervalMs", intervalMs)
    }

    /** `enabled = value` in a settings block: [setEnabled]; reading gives the default. */
    var enabled: Boolean
        get() = _apiHeartbeatPropertiesDefaults.enabled
        @JvmName("enabledProperty") set(value) = setEnabled(value)

    /** `intervalMs = value` in a settings block: [setIntervalMs]; reading gives the default. */
    var intervalMs: Long
        get() = _apiHeartbeatPropertiesDefaults.intervalMs
        @JvmName("intervalMsProperty") set(value) = setIntervalMs(value)
}
