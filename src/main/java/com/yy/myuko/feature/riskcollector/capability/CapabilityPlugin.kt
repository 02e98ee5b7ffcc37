package com.yy.myuko.feature.riskcollector.capability

/**
 * 能力插件：按 [id] 接收下发任务，返回全 string 的结果 map。
 * 参数不合法时抛 [InvalidTaskParamsException]；其它异常按执行失败处理。
 */
interface CapabilityPlugin {
    val id: String
    val version: Int

    suspend fun execute(task: CapabilityTask, context: CapabilityContext): Map<String, String>
}

/**
 * 下发的能力任务。
 *
 * @property taskId 任务 id（结果上报按它回填）。
 * @property pluginId 执行该任务的插件 id。
 * @property params 插件参数，全 string。
 */
data class CapabilityTask(
    val taskId: String,
    val pluginId: String,
    val params: Map<String, String>,
)

/** 任务执行时的环境：设备 id、当前时间与本轮会话 nonce。 */
data class CapabilityContext(
    val deviceId: String,
    val nowMs: Long,
    val nonce: String,
)

/** 任务参数缺失或越界；插件不执行，按参数错误上报。 */
class InvalidTaskParamsException(message: String) : IllegalArgumentException(message)
