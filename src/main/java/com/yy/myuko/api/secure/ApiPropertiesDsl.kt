/*
 * Holds lazily created default objects for each settings group, plus the api entry point of the
 * property-writing DSL. The entry point opens a scope rooted at the prefix api. Its nested scopes
 * each add one key segment before setters store values.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

/** 各配置分组的默认值（惰性创建）。 */
internal val _apiSecurityPropertiesDefaults by lazy { ApiProperties.ApiSecurityProperties() }
internal val _apiAppConfigPropertiesDefaults by lazy { ApiProperties.ApiAppConfigProperties() }
internal val _apiBootstrapPropertiesDefaults by lazy { ApiProperties.ApiBootstrapProperties() }
internal val _apiDeviceFingerprintPropertiesDefaults by lazy { ApiProperties.ApiDeviceFingerprintProperties() }
internal val _apiEncryptionSdkPropertiesDefaults by lazy { ApiProperties.ApiEncryptionSdkProperties() }
internal val _apiEncryptedTransportPropertiesDefaults by lazy { ApiProperties.ApiEncryptedTransportProperties() }
internal val _apiHeartbeatPropertiesDefaults by lazy { ApiProperties.ApiHeartbeatProperties() }
internal val _apiRenegotiatePropertiesDefaults by lazy { ApiProperties.ApiRenegotiateProperties() }
internal val _apiSignRetryPropertiesDefaults by lazy { ApiProperties.ApiSignRetryProperties() }
internal val _apiHttpLoggingPropertiesDefaults by lazy { ApiProperties.ApiHttpLoggingProperties() }

/**
 * Runs the block at once on a new scope; for example, api { heartbeat { setIntervalMs(5000) } }
 * stores 5000 under api.heartbeat.intervalMs.
 */
inline fun KoinProperties.api(block: ApiPropertiesScope.() -> Unit) {
    ApiPropertiesScope(this, "api").apply(block)
}
