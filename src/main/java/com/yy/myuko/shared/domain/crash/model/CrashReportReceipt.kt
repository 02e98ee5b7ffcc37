/*
 * Wraps a single report identifier in an immutable value with structural equality.
 */
package com.yy.myuko.shared.domain.crash.model

data class CrashReportReceipt(val reportId: String)
