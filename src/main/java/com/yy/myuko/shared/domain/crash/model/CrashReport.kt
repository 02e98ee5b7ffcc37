package com.yy.myuko.shared.domain.crash.model

/**
 * 统一的崩溃/异常记录模型。
 *
 * 前 11 个字段必填，其余字段可空且默认为 null，渲染端按存在性输出。
 */
data class CrashReport(
    /** 崩溃 ID。 */
    val crashId: String,
    /** 发生时间（毫秒时间戳）。 */
    val occurredAt: Long,
    val threadName: String,
    val exceptionClass: String,
    /** 异常消息，可为 null。 */
    val message: String?,
    val stackTrace: String,
    val appVersion: String,
    val osVersion: String,
    val deviceModel: String,
    /** 热更新补丁版本。 */
    val hotplugVersion: String?,
    /** 运行时长（毫秒）。 */
    val uptimeMs: Long,
    /** 上报 schema 版本。 */
    val schemaVersion: Int? = null,
    /** 事件类型。 */
    val eventType: String? = null,
    /** 上报来源。 */
    val source: String? = null,
    /** 进程名。 */
    val processName: String? = null,
    val pid: Int? = null,
    /** 进程启动阶段。 */
    val startPhase: String? = null,
    /** 进程运行时长（毫秒）。 */
    val processUptimeMs: Long? = null,
    val abi: String? = null,
    val is64Bit: Boolean? = null,
    val pageSize: Long? = null,
    /** 基线 APK 版本名。 */
    val baseVersionName: String? = null,
    /** 基线 APK 版本码。 */
    val baseVersionCode: Long? = null,
    /** 崩溃发生时已加载的补丁版本。 */
    val patchLoadedVersion: String? = null,
    val foreground: Boolean? = null,
    // 崩溃时进程的内存快照。
    val memory: CrashMemory? = null,
    /** 系统退出：原因。 */
    val exitReason: Int? = null,
    /** 系统退出：退出码。 */
    val exitStatus: Int? = null,
    val exitDescription: String? = null,
    val exitTimestamp: Long? = null,
    val exitImportance: Int? = null,
    /** 系统退出：当时进程 PSS。 */
    val exitPss: Long? = null,
    /** 系统退出：当时进程 RSS。 */
    val exitRss: Long? = null,
    /** Native：信号。 */
    val nativeSignal: Int? = null,
    /** Native：信号 code。 */
    val nativeCode: Int? = null,
    /** Native：故障地址。 */
    val nativeFaultAddr: String? = null,
    val nativeAbortMsg: String? = null,
    val nativeFrames: List<NativeFrame>? = null,
    val rawTraceB64: String? = null,
    /** Java 异常被最终 catch 的组件名。 */
    val swallowedBy: String? = null,
    /** Tinker 补丁加载结果码。 */
    val tinkerLoadCode: Int? = null,
    /** 补丁期望版本。 */
    val patchExpectedVersion: String? = null,
    /** 是否因安全模式清除了补丁。 */
    val patchClearedBySafeCrash: Boolean? = null,
)
