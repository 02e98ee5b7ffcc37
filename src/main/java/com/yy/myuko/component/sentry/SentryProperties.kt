/*
 * Typed "sentry" property group read by SentryExtender. Sentry stays off unless enable is set;
 * level is the lowest Kermit severity that SentryLogWriter forwards.
 */
package com.yy.myuko.component.sentry

import co.touchlab.kermit.Severity
import com.yy.myuko.component.koin.KoinPropInstance
import kotlinx.serialization.Serializable

@Serializable
@KoinPropInstance(preKey = "sentry")
data class SentryProperties(
    val enable: Boolean = false,
    val dsn: String? = null,
    val environment: String? = null,
    val release: String? = null,
    val sampleRate: Double? = null,
    val debug: Boolean = false,
    val level: Severity = Severity.Error,
)
