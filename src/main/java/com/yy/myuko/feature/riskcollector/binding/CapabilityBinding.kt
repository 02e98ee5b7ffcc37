package com.yy.myuko.feature.riskcollector.binding

import com.russhwolf.settings.Settings
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.feature.riskcollector.capability.CapabilityPlugin
import com.yy.myuko.feature.riskcollector.capability.CapabilityPluginEngine
import com.yy.myuko.feature.riskcollector.capability.CapabilityResultReporter
import com.yy.myuko.feature.riskcollector.capability.CapabilityResultSigner
import com.yy.myuko.feature.riskcollector.capability.CapabilityRunOutcome
import com.yy.myuko.feature.riskcollector.capability.CapabilityScheduler
import com.yy.myuko.feature.riskcollector.capability.CapabilityTaskSource
import com.yy.myuko.feature.riskcollector.capability.DnsEnvPort
import com.yy.myuko.feature.riskcollector.capability.Ed25519CapabilityVerifier
import com.yy.myuko.feature.riskcollector.capability.NetworkProbePort
import com.yy.myuko.feature.riskcollector.capability.SoCapabilityBridge
import com.yy.myuko.feature.riskcollector.capability.plugins.DnsAdFilterPlugin
import com.yy.myuko.feature.riskcollector.capability.plugins.NetworkProbePlugin
import com.yy.myuko.feature.riskcollector.capability.plugins.SoBackedCapabilityPlugin
import io.ktor.client.HttpClient

/**
 * 能力引擎装配入口：只把各组件组装进引擎与调度器。
 */
object CapabilityBinding {
    /**
     * 组装引擎。插件集依次为 NetworkProbePlugin、DnsAdFilterPlugin；
     * 有 [bridge] 时按 [soPlugins]（id + 预算）追加 SoBackedCapabilityPlugin；最后追加 [extraPlugins]。
     * 插件按 id 建表交给引擎。
     */
    fun assemble(
        configSource: suspend () -> Map<String, String>,
        bakedPubKeysB64: List<String>,
        ttlMs: Long,
        deviceId: String,
        nowMs: () -> Long,
        nonce: () -> String,
        probePort: NetworkProbePort,
        dnsEnvPort: DnsEnvPort,
        signer: CapabilityResultSigner?,
        bridge: SoCapabilityBridge?,
        soPlugins: List<Pair<String, Int>>,
        taskSource: CapabilityTaskSource,
        reporter: CapabilityResultReporter,
        extraPlugins: List<CapabilityPlugin>,
        appId: Long = 0L,
    ): CapabilityPluginEngine {
        // Order matters: associateBy below keeps the last plugin for each id, so a SO-backed
        // plugin replaces a built-in with the same id, and extraPlugins replace both.
        val plugins = buildList {
            add(NetworkProbePlugin(probePort))
            // DNS 异常只读探测，与网络探测共用 probePort
            add(DnsAdFilterPlugin(probePort, dnsEnvPort))
            // Without a bridge every soPlugins entry is dropped, not deferred.
            if (bridge != null) {
                soPlugins.forEach { (id, budgetMs) ->
                    add(SoBackedCapabilityPlugin(id, budgetMs, bridge))
                }
            }
            addAll(extraPlugins)
        }
        // Duplicate ids never reach the engine; only the last plugin added under an id survives in
        // the map.
        return CapabilityPluginEngine(
            plugins = plugins.associateBy { it.id },
            taskSource = taskSource,
            reporter = reporter,
            gate = ConfigCapabilityGate(configSource),
            verifier = Ed25519CapabilityVerifier(bakedPubKeysB64),
            maxTaskTtlMs = ttlMs,
            deviceId = deviceId,
            nowMs = nowMs,
            nonce = nonce,
            signer = signer,
            appId = appId,
        )
    }

    /**
     * 生产装配：引擎（Ktor 任务源与结果上报）+ 基于 Settings 的版本存储调度器。
     * 未传 [dnsEnvPort] 时使用平台默认实现。
     */
    fun assembleScheduler(
        httpClient: HttpClient,
        settingsFactory: Settings.Factory,
        configSource: suspend () -> Map<String, String>,
        bakedPubKeysB64: List<String>,
        ttlMs: Long,
        deviceId: String,
        nowMs: () -> Long,
        nonce: () -> String,
        probePort: NetworkProbePort = createNetworkProbePort(),
        dnsEnvPort: DnsEnvPort? = null,
        signer: CapabilityResultSigner? = null,
        bridge: SoCapabilityBridge? = null,
        soPlugins: List<Pair<String, Int>> = emptyList(),
        invoker: RdicInvoker? = null,
        authority: RdicSessionAuthority? = null,
        extraPlugins: List<CapabilityPlugin> = emptyList(),
        refreshMs: Long = 6 * 60 * 60 * 1000L,
        retryMs: Long = 60 * 1000L,
        onRun: (CapabilityRunOutcome) -> Unit = {},
    ): CapabilityScheduler {
        // Defaults: refresh every 6 × 60 × 60 × 1000 = 21,600,000 ms (6 h), retry after 60,000 ms
        // (1 min). Task source and reporter share the same client, invoker and authority.
        return CapabilityScheduler(
            engine = assemble(
                configSource, bakedPubKeysB64, ttlMs, deviceId, nowMs, nonce,
                probePort, dnsEnvPort ?: createDnsEnvPort(), signer, bridge, soPlugins,
                taskSource = KtorCapabilityTaskSource(httpClient, invoker = invoker, authority = authority),
                reporter = KtorCapabilityResultReporter(httpClient, invoker = invoker, authority = authority),
                extraPlugins = extraPlugins,
            ),
            versionStore = SettingsCapabilityVersionStore(settingsFactory),
            refreshIntervalMs = refreshMs,
            retryIntervalMs = retryMs,
            onRun = onRun,
        )
    }
}
