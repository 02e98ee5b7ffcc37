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
}
