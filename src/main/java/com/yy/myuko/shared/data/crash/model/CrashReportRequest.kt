package com.yy.myuko.shared.data.crash.model

import kotlinx.serialization.Serializable

/**
 * 崩溃上报请求体。
 *
 * [crashId]、[reportedAt]、[exceptionClass]、[stackTrace] 为必填字段，其余字段均可选，缺省为 null，
 * 为 null 时不写入序列化结果。
 *
 * - [processUptimeMs]：崩溃时进程运行时长（ms）
 * - [is64Bit]：是否 64 位进程
 * - [memory]：内存相关结构化字段
 * - [nativeFrames]：native 栈帧（[NativeFrameData] 列表）
 * - [rawTraceB64]：Base64 编码的原始 trace
 */
@Serializable
data class CrashReportRequest(
    // === 必填字段 ===
    val crashId: String,
    val reportedAt: Long,
    val exceptionClass: String,
    val stackTrace: String,

    // === 可选字段 ===
    val threadName: String? = null,
    val message: String? = null,
    val appVersion: String? = null,
    val osVersion: String? = null,
    val deviceModel: String? = null,
    val hotplugVersion: String? = null,
    val uptimeMs: Long? = null,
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
    // native 栈帧列表。
    val nativeFrames: List<NativeFrameData>? = null,
    // Base64 编码的原始 trace。
    val rawTraceB64: String? = null,
    val swallowedBy: String? = null,
    val tinkerLoadCode: Int? = null,
    val patchExpectedVersion: String? = null,
    val patchClearedBySafeCrash: Boolean? = null
)
