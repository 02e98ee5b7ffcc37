package com.yy.myuko.feature.riskcollector

/**
 * 一份下发的风控采集脚本。
 *
 * @property source 脚本源码。
 * @property entry 入口函数名。
 * @property version 脚本版本（上报时带回）。
 */
data class RiskScript(
    val source: String,
    val entry: String,
    val version: Long,
)

/**
 * 交给脚本的采集上下文：[values] 为设备与应用的稳定标识，[nonce] 为本次取用的一次性随机串；
 * 一并以 JSON 对象传入脚本（nonce 在 `nonce` 键下）。
 */
data class RiskCollectContext(
    val values: Map<String, String>,
    val nonce: String = "",
)

/** 执行一份 [RiskScript]，得到采集到的信号；执行失败时抛出异常。 */
interface RiskScriptRunner {
    suspend fun collect(script: RiskScript, context: RiskCollectContext): Map<String, String>
}

/** 上报用的一次性随机串。 */
fun interface NonceSource {
    fun next(): String
}
