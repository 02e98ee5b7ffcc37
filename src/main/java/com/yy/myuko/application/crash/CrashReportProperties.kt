/*
 * Serializable crash-report settings: reporting is enabled by default, and immediate uploads use a
 * 3,000 ms timeout.
 */
package com.yy.myuko.application.crash

import com.yy.myuko.component.koin.KoinPropInstance
import kotlinx.serialization.Serializable

@Serializable
@KoinPropInstance(preKey = "crashReport")
data class CrashReportProperties(
    val enabled: Boolean = true,
    val immediateUploadTimeoutMs: Long = 3_000L
)
