/*
 * Serializable reply carrying a report id and an acceptance flag.
 */
package com.yy.myuko.shared.data.crash.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding skip either field.
 */
@Serializable
data class CrashReportResponseData(
    val reportId: String = "",
    val accepted: Boolean = false
)
