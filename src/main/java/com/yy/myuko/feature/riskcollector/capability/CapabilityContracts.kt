package com.yy.myuko.feature.riskcollector.capability

import kotlinx.serialization.Serializable

/**
 * 下发的一批任务：[version] 为批次版本（调度器据此跳过已执行的批次），每条任务带签发/过期时间与签名。
 */
@Serializable
data class CapabilityTaskBatch(
    val version: Long = 0L,
    val tasks: List<SignedCapabilityTask> = emptyList(),
)

/** 一条带签名的任务；签名覆盖 [signedPayload]。 */
@Serializable
data class SignedCapabilityTask(
    val taskId: String,
    val pluginId: String,
    val params: Map<String, String> = emptyMap(),
    val issuedAtMs: Long,
    val expiresAtMs: Long,
    val signature: String,
) {
    /** 验签原文：各字段按行拼接，参数按 key 排序为 `k=v` 并以 `&` 连接。 */
    fun signedPayload(): String = buildString {
        append(taskId).append('\n')
        append(pluginId).append('\n')
        append(issuedAtMs).append('\n')
        append(expiresAtMs).append('\n')
        append(params.entries.sortedBy { it.key }.joinToString("&") { "${it.key}=${it.value}" })
    }

    fun toTask(): CapabilityTask = CapabilityTask(taskId, pluginId, params)
}

/** 一条任务的执行结果；[signature] 为 [CapabilityResultSigner] 对 [signedPayload] 的签名（无签名器时为 null）。 */
@Serializable
data class CapabilityResult(
    val taskId: String,
    val pluginId: String,
    val status: String,
    val data: Map<String, String> = emptyMap(),
    val error: String? = null,
    val deviceId: String,
    val appId: Long = 0L,
    val nonce: String,
    val finishedAtMs: Long,
    val signature: String? = null,
) {
    fun signedPayload(): String = buildString {
        append(taskId).append('\n')
        append(pluginId).append('\n')
        append(status).append('\n')
        append(deviceId).append('\n')
        append(appId).append('\n')
        append(nonce).append('\n')
        append(finishedAtMs).append('\n')
        append(data.entries.sortedBy { it.key }.joinToString("&") { "${it.key}=${it.value}" })
    }

    companion object {
        const val STATUS_OK = "ok"
        const val STATUS_INVALID_PARAMS = "invalid_params"
        const val STATUS_FAILED = "failed"
        const val STATUS_UNKNOWN_PLUGIN = "unknown_plugin"
        const val STATUS_EXPIRED = "expired"
    }
}

/** 拉取任务批次；端点不可用时抛出异常（调度器按失败重试）。 */
fun interface CapabilityTaskSource {
    suspend fun fetch(sinceVersion: Long): CapabilityTaskBatch
}

/** 上报执行结果。 */
fun interface CapabilityResultReporter {
    suspend fun report(results: List<CapabilityResult>)
}

/** 对结果签名；返回 null 表示不签。 */
fun interface CapabilityResultSigner {
    suspend fun sign(payload: String): String?
}

/** 主开关：关时一轮不发任何网络请求。 */
fun interface CapabilityGate {
    suspend fun isEnabled(): Boolean
}

/** 批次版本的持久化。 */
interface CapabilityVersionStore {
    fun lastVersion(): Long

    fun saveVersion(version: Long)
}

/** 一轮执行的结果。 */
sealed interface CapabilityRunOutcome {
    /** 主开关关。 */
    data object Disabled : CapabilityRunOutcome

    /** 批次版本未变（或无任务），未执行。 */
    data class UpToDate(val version: Long) : CapabilityRunOutcome

    /**
     * 已执行：[executed] 条成功，[failed] 条失败（参数、插件或执行错误），[rejected] 条验签不过或过期被丢弃。
     */
    data class Ran(val version: Long, val executed: Int, val failed: Int, val rejected: Int) : CapabilityRunOutcome

    /** 拉取或上报出错。 */
    data class Error(val cause: Throwable) : CapabilityRunOutcome
}
