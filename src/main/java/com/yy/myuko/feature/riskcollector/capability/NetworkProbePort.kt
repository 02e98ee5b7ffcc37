package com.yy.myuko.feature.riskcollector.capability

/** 拨测方式。 */
enum class ProbeMethod { DNS, TCP, HTTP, PING }

/** 一次拨测请求；[port] 对 ping 无意义（0），[path] 仅 http 使用。 */
data class ProbeRequest(
    val method: ProbeMethod,
    val host: String,
    val port: Int,
    val path: String,
    val timeoutMs: Int,
)

/**
 * 一次拨测结果。
 *
 * @property ok 是否成功。
 * @property latencyMs 耗时（毫秒）。
 * @property resolvedIps 解析出的 IP（dns / 需要解析的方式）。
 * @property statusCode http 状态码，其它方式为 0。
 * @property error 失败原因，成功时为 null。
 */
data class ProbeOutcome(
    val ok: Boolean,
    val latencyMs: Long,
    val resolvedIps: List<String> = emptyList(),
    val statusCode: Int = 0,
    val error: String? = null,
)

/** 拨测发包端口：由平台实现（[createNetworkProbePort]）。 */
fun interface NetworkProbePort {
    suspend fun probe(request: ProbeRequest): ProbeOutcome
}

/** 本机 DNS 环境读取（如私有 DNS 模式、DNS 服务器），结果 key 由插件加 `env_` 前缀。 */
fun interface DnsEnvPort {
    suspend fun collect(): Map<String, String>
}

/** SO 后端能力桥：按插件 id 执行，参数原样传入；SO 不可用时返回 null。 */
fun interface SoCapabilityBridge {
    suspend fun invoke(pluginId: String, params: Map<String, String>): Map<String, String>?
}
