/*
 * Checks whether DNS lookups of known ad domains are being blocked by probing each one, then
 * probing control domains to confirm that DNS works at all. Task params are parsed and clamped
 * first. Each domain is probed in turn through the injected probe port. The counts are reduced to
 * string flags, and whatever the environment port collects is added on. The returned ordered map
 * always carries seven fixed keys, plus optional blocked domains and environment entries.
 */
package com.yy.myuko.feature.riskcollector.capability.plugins

import com.yy.myuko.feature.riskcollector.capability.CapabilityContext
import com.yy.myuko.feature.riskcollector.capability.CapabilityPlugin
import com.yy.myuko.feature.riskcollector.capability.CapabilityTask
import com.yy.myuko.feature.riskcollector.capability.DnsEnvPort
import com.yy.myuko.feature.riskcollector.capability.InvalidTaskParamsException
import com.yy.myuko.feature.riskcollector.capability.NetworkProbePort
import com.yy.myuko.feature.riskcollector.capability.ProbeMethod
import com.yy.myuko.feature.riskcollector.capability.ProbeRequest

/**
 * DNS 广告拦截 / 污染检测插件。
 *
 * 原理：
 * 1. 对"广告域名列表"发起 DNS 解析请求。
 * 2. 取实际收到的响应 IP。
 * 3. 若响应 IP 全为黑洞地址（0.0.0.0 / 127.0.0.1 / :: 等）、解析失败或根本无解析结果——
 *    说明 DNS 被拦截。
 * 4. 用对照域名做健全性校验，排除"根本上不了网"的误判。
 *
 * 网络探测依赖 [NetworkProbePort] 注入。
 */
class DnsAdFilterPlugin(
    private val probe: NetworkProbePort,
    private val env: DnsEnvPort,
) : CapabilityPlugin {
    override val id: String = "dns_adfilter"
    override val version: Int = 1

    override suspend fun execute(
        task: CapabilityTask,
        context: CapabilityContext,
    ): Map<String, String> {
        val params = task.params

        // Splits on commas, trims and drops empty entries, keeping at most 20; for example "a.com,
        // ,b.com" becomes [a.com, b.com].
        val adDomains = params["ad_domains"].orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }.take(20)
        if (adDomains.isEmpty()) {
            throw InvalidTaskParamsException("ad_domains 缺失")
        }
        // Only a missing or blank value falls back to the two built-in hosts; a value such as ",,"
        // yields an empty list, so controlOk stays 0 and the network is reported unusable.
        val controlDomains = params["control_domains"].takeUnless { it.isNullOrBlank() }
            ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.take(20)
            ?: listOf("www.qq.com", "www.baidu.com")

        // A supplied list replaces the defaults entirely rather than extending them.
        val sinkholeSet = (params["sinkhole_ips"].takeUnless { it.isNullOrBlank() }
            ?: DEFAULT_SINKHOLE_IPS)
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        // Non-numeric input falls back to 3000, and the result is clamped to 1..10000, so 50000
        // becomes 10000.
        val timeoutMs = (params["timeout_ms"]?.toIntOrNull() ?: 3000).coerceIn(1, 10000)

        var adNormal = 0
        var adBlocked = 0
        val blockedDomains = ArrayList<String>()
        for (domain in adDomains) {
            val outcome = probe.probe(
                ProbeRequest(
                    method = ProbeMethod.DNS,
                    host = domain,
                    port = 53,
                    path = "/",
                    timeoutMs = timeoutMs,
                ),
            )
            val ips = outcome.resolvedIps
            val blocked = !outcome.ok || ips.isEmpty() ||
                ips.all { it in sinkholeSet }
            // adBlocked counts every blocked domain, but blockedDomains keeps only the first 10
            // for the output.
            if (blocked) {
                adBlocked++
                if (blockedDomains.size < 10) blockedDomains.add(domain)
            } else {
                adNormal++
            }
        }

        var controlOk = 0
        for (domain in controlDomains) {
            val outcome = probe.probe(
                ProbeRequest(
                    method = ProbeMethod.DNS,
                    host = domain,
                    port = 53,
                    path = "/",
                    timeoutMs = timeoutMs,
                ),
            )
            val ips = outcome.resolvedIps
            // The control check is stricter: a single sinkhole IP disqualifies the domain.
            val ok = outcome.ok && ips.isNotEmpty() &&
                ips.none { it in sinkholeSet }
            if (ok) controlOk++
        }

        // 网络可用性以对照组为基准：对照组一个都解析不出，说明本机根本上不了网
        val networkUsable = controlOk > 0
        // 广告拦截判定：网络可用，且广告域名中存在明显被拦截/劫持的项
        val adfilterDetected = networkUsable && adBlocked > 0

        // An insertion-ordered map is used so the fixed keys always come first.
        val out = linkedMapOf(
            "adfilter_detected" to adfilterDetected.toString(),
            "network_usable" to networkUsable.toString(),
            "ad_probed" to adDomains.size.toString(),
            "ad_blocked" to adBlocked.toString(),
            "ad_normal" to adNormal.toString(),
            "control_probed" to controlDomains.size.toString(),
            "control_ok" to controlOk.toString(),
        )
        if (blockedDomains.isNotEmpty()) {
            out["blocked_domains"] = blockedDomains.joinToString(",")
        }
        // A failure in collect() is swallowed. Collected keys get the env_ prefix, so they cannot
        // overwrite the fixed keys. They are added only while the map holds fewer than 40 entries.
        runCatching { env.collect() }
            .getOrNull()
            ?.forEach { (key, value) ->
                if (out.size < 40) out["env_$key"] = value
            }
        return out
    }

    companion object {
        // 常见广告拦截 / 黑洞解析返回的无效 IP 段
        private const val DEFAULT_SINKHOLE_IPS = "0.0.0.0,127.0.0.1,::,0:0:0:0:0:0:0:0,::1"
    }
}
