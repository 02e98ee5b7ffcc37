/*
 * Converts domain crash models into their data-layer counterparts field by field. toFileData
 * copies every scalar of a CrashReport unchanged and hands the nested memory snapshot and native
 * frame list to the two smaller mappers. Nothing is filled in or validated on the way.
 */
package com.yy.myuko.shared.data.crash.model

import com.yy.myuko.shared.domain.crash.model.CrashMemory
import com.yy.myuko.shared.domain.crash.model.CrashReport
import com.yy.myuko.shared.domain.crash.model.NativeFrame

internal fun NativeFrame.toData(): NativeFrameData = NativeFrameData(
    so = so,
    buildId = buildId,
    relPc = relPc,
    function = function
)

/**
 * Arguments are passed by position, so this order must follow CrashMemoryData's parameter order;
 * if two parameters share a type, a swap would still compile.
 */
internal fun CrashMemory.toData(): CrashMemoryData =
    CrashMemoryData(heapUsed, heapMax, nativeHeap, threads, fds)

/**
 * A null memory or null frame list stays null through the safe calls, while an empty frame list
 * maps to an empty list.
 */
internal fun CrashReport.toFileData(): CrashReportFileData = CrashReportFileData(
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
    schemaVersion = schemaVersion,
    eventType = eventType,
    source = source,
    processName = processName,
    pid = pid,
    startPhase = startPhase,
    processUptimeMs = processUptimeMs,
    abi = abi,
    is64Bit = is64Bit,
    pageSize = pageSize,
    baseVersionName = baseVersionName,
    baseVersionCode = baseVersionCode,
    patchLoadedVersion = patchLoadedVersion,
    foreground = foreground,
    memory = memory?.toData(),
    exitReason = exitReason,
    exitStatus = exitStatus,
    exitDescription = exitDescription,
    exitTimestamp = exitTimestamp,
    exitImportance = exitImportance,
    exitPss = exitPss,
    exitRss = exitRss,
    nativeSignal = nativeSignal,
    nativeCode = nativeCode,
    nativeFaultAddr = nativeFaultAddr,
    nativeAbortMsg = nativeAbortMsg,
    nativeFrames = nativeFrames?.map { it.toData() },
    rawTraceB64 = rawTraceB64,
    swallowedBy = swallowedBy,
    tinkerLoadCode = tinkerLoadCode,
    patchExpectedVersion = patchExpectedVersion,
    patchClearedBySafeCrash = patchClearedBySafeCrash
)
