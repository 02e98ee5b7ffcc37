/*
 * Passes TelemetryAutoConfiguration to autoConfigurations on the KoinBootDSL receiver.
 */
package com.yy.myuko

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.telemetry.TelemetryAutoConfiguration

internal val TelemetryBootInitializer: KoinBootDSL.() -> Unit = { autoConfigurations(TelemetryAutoConfiguration) }
