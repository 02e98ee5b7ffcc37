package com.yy.myuko.feature.riskcollector.binding

import com.yy.myuko.feature.riskcollector.capability.DnsEnvPort
import com.yy.myuko.feature.riskcollector.capability.NetworkProbePort
import com.yy.myuko.feature.riskcollector.capability.ProbeMethod
import com.yy.myuko.feature.riskcollector.capability.ProbeOutcome
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 平台拨测：dns 用系统解析，tcp 建连，http 发 GET 取状态码（http 与 tcp 先解析主机），ping 用 isReachable。
 * 超时与异常都记为失败并带原因。
 */
fun createNetworkProbePort(): NetworkProbePort = NetworkProbePort { req ->
    withContext(Dispatchers.IO) {
        val start = System.nanoTime()
        fun elapsedMs() = (System.nanoTime() - start) / 1_000_000L
        var ips = emptyList<String>()
        try {
            val probe = CoroutineScope(Dispatchers.IO).async {
                ips = InetAddress.getAllByName(req.host).mapNotNull { it.hostAddress }
                when (req.method) {
                    ProbeMethod.DNS -> ProbeOutcome(ok = ips.isNotEmpty(), latencyMs = elapsedMs(), resolvedIps = ips)
                    ProbeMethod.TCP -> Socket().use { socket ->
                        socket.connect(InetSocketAddress(req.host, req.port), req.timeoutMs)
                        ProbeOutcome(ok = true, latencyMs = elapsedMs(), resolvedIps = ips)
                    }
                    ProbeMethod.HTTP -> {
                        val conn = URL("http", req.host, req.port, req.path).openConnection() as HttpURLConnection
                        try {
                            conn.connectTimeout = req.timeoutMs
                            conn.readTimeout = req.timeoutMs
                            conn.instanceFollowRedirects = false
                            val code = conn.responseCode
                            ProbeOutcome(ok = code in 100..399, latencyMs = elapsedMs(), resolvedIps = ips, statusCode = code)
                        } finally {
                            conn.disconnect()
                        }
                    }
                    ProbeMethod.PING -> {
                        val reachable = InetAddress.getByName(req.host).isReachable(req.timeoutMs)
                        ProbeOutcome(ok = reachable, latencyMs = elapsedMs(), resolvedIps = ips, error = if (reachable) null else "unreachable")
                    }
                }
            }
            withTimeout(req.timeoutMs.toLong()) { probe.await() }
        } catch (ce: CancellationException) {
            if (ce is kotlinx.coroutines.TimeoutCancellationException) {
                ProbeOutcome(ok = false, latencyMs = elapsedMs(), resolvedIps = ips, error = "timeout")
            } else {
                throw ce
            }
        } catch (t: Throwable) {
            ProbeOutcome(ok = false, latencyMs = elapsedMs(), resolvedIps = ips, error = t::class.simpleName ?: "error")
        }
    }
}

/** 无 Context 时的 DNS 环境：读 /etc/resolv.conf 的 nameserver（读不到为空）。 */
fun createDnsEnvPort(): DnsEnvPort = DnsEnvPort {
    withContext(Dispatchers.IO) {
        val servers = runCatching {
            File("/etc/resolv.conf").readLines()
                .map { it.trim() }
                .filter { it.startsWith("nameserver") }
                .mapNotNull { it.split(Regex("\\s+")).getOrNull(1) }
        }.getOrDefault(emptyList())
        if (servers.isEmpty()) emptyMap() else mapOf("dns_servers" to servers.take(4).joinToString(","))
    }
}
