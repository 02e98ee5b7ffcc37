/*
 * Validates a network-probe task's string parameters, runs the same probe request one or more
 * times through the injected NetworkProbePort, and folds the results into one ordered string map.
 * All parsing happens before the first probe is sent, so an InvalidTaskParamsException means no
 * traffic went out. resolvePort supplies a default port for each method. The loop tracks
 * successes, the latencies of successful attempts, and the latest resolved IPs and status code,
 * and each of these is written out only when present.
 */
package com.yy.myuko.feature.riskcollector.capability.plugins

import com.yy.myuko.feature.riskcollector.capability.CapabilityContext
import com.yy.myuko.feature.riskcollector.capability.CapabilityPlugin
import com.yy.myuko.feature.riskcollector.capability.CapabilityTask
import com.yy.myuko.feature.riskcollector.capability.InvalidTaskParamsException
import com.yy.myuko.feature.riskcollector.capability.NetworkProbePort
import com.yy.myuko.feature.riskcollector.capability.ProbeMethod
import com.yy.myuko.feature.riskcollector.capability.ProbeRequest

/**
 * 内置网络拨测插件（id 固定 "netprobe"）。
 *
 * 参数校验在此，发包经 [NetworkProbePort]。
 *
 * 参数（CapabilityTask.params，全 string）：
 *  - method（必填）：dns | tcp | http | ping
 *  - host（必填）  ：主机名或 IP
 *  - port          ：tcp 必填，越界抛 InvalidTaskParamsException；
 *                   dns 默认 53、http 默认 80、ping 默认 0
 *  - path          ：默认 "/"
 *  - timeout_ms    ：默认 3000，钳到 [1, 10000]
 *  - count         ：默认 1，钳到 [1, 10]
 *
 * 结果 map（多次拨测聚合后返回）：
 * method/host/port/count/ok_count/loss_pct/latency_min_ms/latency_max_ms/
 * latency_avg_ms/resolved_ips/status_code/error（全失败时带最后一条原因）。
 */
class NetworkProbePlugin(private val port: NetworkProbePort) : CapabilityPlugin {

    override val id: String = "netprobe"
    override val version: Int = 1

    override suspend fun execute(task: CapabilityTask, context: CapabilityContext): Map<String, String> {
        val p = task.params
        // Method is matched after trim and lowercase, so " DNS " is accepted; null or any other
        // value throws.
        val method = when (p["method"]?.trim()?.lowercase()) {
            "dns" -> ProbeMethod.DNS
            "tcp" -> ProbeMethod.TCP
            "http" -> ProbeMethod.HTTP
            "ping" -> ProbeMethod.PING
            else -> throw InvalidTaskParamsException("method 缺失/未知: ${p["method"]}")
        }
        val host = p["host"]?.trim().orEmpty()
        if (host.isEmpty()) throw InvalidTaskParamsException("host 缺失")
        // A numeric port must be in 1..65535; a missing or non-numeric one falls back to the
        // method default.
        val portNum = resolvePort(method, p["port"])
        // A blank path such as "  " becomes "/"; a non-blank path is kept untrimmed.
        val path = p["path"]?.takeIf { it.isNotBlank() } ?: "/"
        // A non-numeric timeout uses 3000; numbers are clamped, so "0" gives 1 and "50000" gives
        // 10000.
        val timeoutMs = (p["timeout_ms"]?.toIntOrNull() ?: 3000).coerceIn(1, 10_000)
        // count is at least 1, which also keeps the loss_pct division below from dividing by zero.
        val count = (p["count"]?.toIntOrNull() ?: 1).coerceIn(1, 10)

        val req = ProbeRequest(method, host, portNum, path, timeoutMs)
        var okCount = 0
        var firstError: String? = null
        val latencies = ArrayList<Long>(count)
        var resolvedIps = emptyList<String>()
        var statusCode = 0
        repeat(count) {
            val r = port.probe(req)
            if (r.ok) {
                okCount++
                latencies.add(r.latencyMs)
            } else {
                // This is overwritten on each failure, so it ends up holding the most recent
                // failure's error, which may be null.
                firstError = r.error
            }
            // A later attempt replaces these only when it reports something, so an empty list or a
            // zero code never erases earlier data.
            if (r.resolvedIps.isNotEmpty()) resolvedIps = r.resolvedIps
            if (r.statusCode != 0) statusCode = r.statusCode
        }
        val out = LinkedHashMap<String, String>()
        out["method"] = method.name.lowercase()
        out["host"] = host
        out["port"] = portNum.toString()
        out["count"] = count.toString()
        out["ok_count"] = okCount.toString()
        // Integer division truncates: 3 attempts with 1 success gives 200/3 = 66.
        out["loss_pct"] = (((count - okCount) * 100) / count).toString()
        if (latencies.isNotEmpty()) {
            out["latency_min_ms"] = latencies.min().toString()
            out["latency_max_ms"] = latencies.max().toString()
            // The average is truncated: latencies 10 and 13 give 23/2 = 11.
            out["latency_avg_ms"] = (latencies.sum() / latencies.size).toString()
        }
        if (resolvedIps.isNotEmpty()) out["resolved_ips"] = resolvedIps.joinToString(",")
        if (statusCode != 0) out["status_code"] = statusCode.toString()
        // error is added only when every attempt failed.
        firstError?.takeIf { okCount == 0 }?.let { out["error"] = it }
        return out
    }

    private fun resolvePort(method: ProbeMethod, raw: String?): Int {
        // Only a parseable number is range-checked; "abc" is treated as absent.
        raw?.trim()?.toIntOrNull()?.let {
            if (it !in 1..65535) throw InvalidTaskParamsException("port 越界: $it")
            return it
        }
        return when (method) {
            ProbeMethod.DNS -> 53
            ProbeMethod.HTTP -> 80
            // TCP has no default, so a missing or non-numeric port rejects the task.
            ProbeMethod.TCP -> throw InvalidTaskParamsException("tcp 拨测必须给 port")
            ProbeMethod.PING -> 0
        }
    }

    companion object
}
