package com.yy.myuko.shared.domain.crash.model

/** v1 载荷：只保留前 11 个必填字段，剥掉 schemaVersion 及其后的 v2 字段。 */
fun CrashReport.withoutV2Fields(): CrashReport = CrashReport(
    crashId = crashId,
    occurredAt = occurredAt,
    threadName = threadName,
    exceptionClass = exceptionClass,
    message = message,
    stackTrace = stackTrace,
    appVersion = appVersion,
    osVersion = osVersion,
    deviceModel = deviceModel,
    hotplugVersion = hotplugVersion,
    uptimeMs = uptimeMs,
)
