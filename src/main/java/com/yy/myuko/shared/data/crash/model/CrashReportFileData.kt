package com.yy.myuko.shared.data.crash.model

import com.yy.myuko.shared.domain.crash.model.CrashReport
import kotlinx.serialization.Serializable
import com.yy.myuko.shared.domain.crash.model.CrashMemory
import com.yy.myuko.shared.domain.crash.model.NativeFrame

/**
 * 崩溃报告的落盘序列化模型，可通过 [toDomain] 转换为领域模型。
 */
@Serializable
internal data class CrashReportFileData(
    val crashId: String,
    val occurredAt: Long,
    val threadName: String,
    val exceptionClass: String,
    val message: String? = null,
    val stackTrace: String,
    val appVersion: String,
    val osVersion: String,
    val deviceModel: String,
    val hotplugVersion: String? = null,
    val uptimeMs: Long,
    // ---- 以下字段全部可空、带默认值 ----
    val schemaVersion: Int? = null,
    val eventType: String? = null,
    val source: String? = null,
    val processName: String? = null,
    val pid: Int? = null,
    val startPhase: String? = null,
    val processUptimeMs: Long? = null,
    val abi: String? = null,
    val is64Bit: Boolean? = null,
    val pageSize: Long? = null,
    val baseVersionName: String? = null,
    val baseVersionCode: Long? = null,
    val patchLoadedVersion: String? = null,
    val foreground: Boolean? = null,
    val memory: CrashMemoryData? = null,
    val exitReason: Int? = null,
    val exitStatus: Int? = null,
    val exitDescription: String? = null,
    val exitTimestamp: Long? = null,
    val exitImportance: Int? = null,
    val exitPss: Long? = null,
    val exitRss: Long? = null,
    val nativeSignal: Int? = null,
    val nativeCode: Int? = null,
    val nativeFaultAddr: String? = null,
    val nativeAbortMsg: String? = null,
    val nativeFrames: List<NativeFrameData>? = null,
    val rawTraceB64: String? = null,
    val swallowedBy: String? = null,
    val tinkerLoadCode: Int? = null,
    val patchExpectedVersion: String? = null,
    val patchClearedBySafeCrash: Boolean? = null,
) {

    // Copies each field into CrashReport by named argument, so the order of the list does not
    // matter here, unlike CrashMemory.toData. Only the two nested values are transformed. A null
    // memory or null frame list stays null through the safe calls. An empty frame list becomes an
    // empty list, and a non-empty one keeps its frame order because map works element by element.
    // For example, a record stored before memory was written decodes with memory = null, and that
    // null passes straight into the domain report.
    fun toDomain(): CrashReport =
        CrashReport(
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
            memory = memory?.toDomain(),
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
            nativeFrames = nativeFrames?.map(NativeFrameData::toDomain),
            rawTraceB64 = rawTraceB64,
            swallowedBy = swallowedBy,
            tinkerLoadCode = tinkerLoadCode,
            patchExpectedVersion = patchExpectedVersion,
            patchClearedBySafeCrash = patchClearedBySafeCrash,
        )

}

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
