/*
 * Builds the crash-shaped record for an exception that ActivityTransactionGuard swallowed:
 * w8SwallowMessage tags the message with device data, and buildW8SwallowReport wraps it in a
 * CrashReport whose event type and source are both swallowed.
 */
package com.yy.myuko.app.tinker

import com.yy.myuko.shared.domain.crash.model.CrashReport

/** ActivityTransactionGuard 吞掉的系统异常（W8）记作 swallowed 事件时的异常类名。 */
const val W8_SWALLOW_EXCEPTION_CLASS = "W8TransactionSwallowed"

/** 原异常消息附上厂商、机型与 SDK 版本，便于按机型归类。 */
fun w8SwallowMessage(errorMessage: String?, manufacturer: String, model: String, sdkInt: Int): String =
    "${errorMessage ?: "null"} [$manufacturer $model sdk=$sdkInt]"

/**
 * No real stack exists, so the stack trace is one synthetic line; a blank appVersion gives a null
 * baseVersionName, and uptimeMs and processUptimeMs carry the same value.
 */
fun buildW8SwallowReport(
    message: String,
    nowMillis: Long,
    appVersion: String,
    osVersion: String,
    deviceModel: String,
    hotplugVersion: String?,
    processUptimeMs: Long,
    pid: Int,
): CrashReport = CrashReport(
    crashId = newCrashId(nowMillis),
    occurredAt = nowMillis,
    threadName = Thread.currentThread().name,
    exceptionClass = W8_SWALLOW_EXCEPTION_CLASS,
    message = message,
    stackTrace = "$W8_SWALLOW_EXCEPTION_CLASS: $message",
    appVersion = appVersion,
    osVersion = osVersion,
    deviceModel = deviceModel,
    hotplugVersion = hotplugVersion,
    uptimeMs = processUptimeMs,
    schemaVersion = 2,
    eventType = "swallowed",
    source = "swallowed",
    pid = pid,
    processUptimeMs = processUptimeMs,
    baseVersionName = appVersion.ifBlank { null },
    swallowedBy = "ActivityTransactionGuard",
)
