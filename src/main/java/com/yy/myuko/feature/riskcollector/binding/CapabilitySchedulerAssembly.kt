/*
 * Builds the production CapabilityScheduler. It calls CapabilityBinding.assemble with Ktor-based
 * task and result ports, network and DNS probe ports, the optional SO bridge and signer, and a
 * settings-backed version store. The config source is wrapped so that every invocation fetches
 * fresh text and flattens it with parseCapabilityConfig. The defaults are a task TTL of 86_400_000
 * ms, a refresh interval of 21_600_000 ms and a retry interval of 60_000 ms.
 */
package com.yy.myuko.feature.riskcollector.binding

import com.russhwolf.settings.Settings
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.feature.riskcollector.capability.CapabilityResultSigner
import com.yy.myuko.feature.riskcollector.capability.CapabilityRunOutcome
import com.yy.myuko.feature.riskcollector.capability.CapabilityScheduler
import com.yy.myuko.feature.riskcollector.capability.DnsEnvPort
import com.yy.myuko.feature.riskcollector.capability.SoCapabilityBridge
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** 任务有效期上限的缺省值：24 小时。 */
const val DEFAULT_CAPABILITY_TASK_TTL_MS: Long = 24 * 60 * 60 * 1000L

/**
 * 应用层的生产装配：配置源给出能力配置的 JSON 对象文本（null 或无法解析按空配置，即主开关关），
 * 结果带 [appId]；[guardKeys] 为有 SO 桥时追加的 SO 插件（id + 预算），[crypto] 为结果签名器。
 */
fun CapabilityBinding.assembleScheduler(
    httpClient: HttpClient,
    settingsFactory: Settings.Factory,
    configSource: suspend () -> String?,
    signPubKeysB64: List<String>,
    appId: Long,
    deviceId: String,
    nowMs: () -> Long,
    nonce: () -> String,
    dnsEnvSender: DnsEnvPort? = null,
    soBridge: SoCapabilityBridge? = null,
    guardKeys: List<Pair<String, Int>> = emptyList(),
    crypto: CapabilityResultSigner? = null,
    aiIntegrityApi: RdicInvoker? = null,
    sessionAuthority: RdicSessionAuthority? = null,
    ttlMs: Long = DEFAULT_CAPABILITY_TASK_TTL_MS,
    refreshMs: Long = 6 * 60 * 60 * 1000L,
    retryMs: Long = 60 * 1000L,
    onRun: (CapabilityRunOutcome) -> Unit = {},
): CapabilityScheduler = CapabilityScheduler(
    engine = assemble(
        configSource = { parseCapabilityConfig(configSource()) },
        bakedPubKeysB64 = signPubKeysB64,
        ttlMs = ttlMs,
        deviceId = deviceId,
        nowMs = nowMs,
        nonce = nonce,
        probePort = createNetworkProbePort(),
        dnsEnvPort = dnsEnvSender ?: createDnsEnvPort(),
        signer = crypto,
        bridge = soBridge,
        soPlugins = guardKeys,
        taskSource = KtorCapabilityTaskSource(httpClient, invoker = aiIntegrityApi, authority = sessionAuthority),
        reporter = KtorCapabilityResultReporter(httpClient, invoker = aiIntegrityApi, authority = sessionAuthority),
        extraPlugins = emptyList(),
        appId = appId,
    ),
    versionStore = SettingsCapabilityVersionStore(settingsFactory),
    refreshIntervalMs = refreshMs,
    retryIntervalMs = retryMs,
    onRun = onRun,
)

/** 能力配置 JSON 对象 → 扁平 string map（非原始值取其 JSON 文本）；null / 非对象 → 空。 */
fun parseCapabilityConfig(raw: String?): Map<String, String> {
    // Null, empty and whitespace-only text all give an empty map.
    if (raw.isNullOrBlank()) return emptyMap()
    // Invalid JSON, and valid JSON that is not an object such as "[1]", both throw inside
    // runCatching and give an empty map.
    val obj: JsonObject = runCatching { Json.parseToJsonElement(raw).jsonObject }.getOrNull() ?: return emptyMap()
    // For example, {"on":true,"name":"x","lim":{"a":1}} becomes on="true", name="x" and
    // lim="{\"a\":1}". Quoted strings lose their quotes, while null becomes the text "null".
    return obj.mapValues { (_, v) -> (v as? JsonPrimitive)?.takeIf { it.isString }?.content ?: v.toString() }
}
