/*
 * Writes bootstrap settings straight into the shared Koin property map, each under the scope's
 * prefix plus a fixed field name.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiBootstrapPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    /** [ApiProperties.ApiBootstrapProperties.backgroundRefreshThresholdMs] */
    fun setBackgroundRefreshThresholdMs(thresholdMs: Long) {
        props.properties.put("${prefix}.backgroundRefreshThresholdMs", thresholdMs)
    }

    /** `backgroundRefreshThresholdMs = value` in a settings block: [setBackgroundRefreshThresholdMs]; reading gives the default. */
    var backgroundRefreshThresholdMs: Long
        get() = _apiBootstrapPropertiesDefaults.backgroundRefreshThresholdMs
        @JvmName("backgroundRefreshThresholdMsProperty") set(value) = setBackgroundRefreshThresholdMs(value)
}
