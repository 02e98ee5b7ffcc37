/*
 * Registers the MMTLS loopback HTTP client setup in Koin, but only when mmtls properties exist and
 * are enabled. It reads mmtls-prefixed and ktor-prefixed managed properties from the root scope
 * and decodes each set through JSON into a typed object. It takes the business host from the ktor
 * request URL and then declares two singletons. The first singleton resolves the loopback origin
 * and stores it in MmtlsLoopbackState. The second singleton resolves the first one before it reads
 * that state, and both build their declaration through loopbackPluginDeclaration.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.yy.myuko.component.ktor.addressing

import com.yy.myuko.component.koin.KoinPropInstance
import com.yy.myuko.component.koin.KoinProperties
import com.yy.myuko.component.koin.managedKoinProperties
import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.KoinBootQualifiers
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.ktor.HttpClientConfigPriority
import com.yy.myuko.component.ktor.KtorProperties
import com.yy.myuko.component.ktor.PrioritizedHttpClientConfigDeclaration
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement

import io.ktor.http.Url

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier._q

/**
 * MMTLS 环回插件自动注册。
 *
 * - [MmtlsLoopbackPlugin] 槽：以 [HttpClientConfigPriority.Routing] 安装环回插件的声明。
 * - [HotplugMmtlsLoopbackDeclaration]：沿用同一 origin 与路由门控、供后置挂载的声明
 *   （directFallbackOnCarrierFailure 为 true）。
 *
 * 仅在 `mmtls` 配置存在且 enabled 时注册。
 */
val MmtlsLoopbackAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration {
    // 从根作用域的托管 KoinProperties 读 mmtls 前缀配置
    val mmtlsProperties = runCatching {
        // Keys are stripped of the prefix and a leading dot, so "mmtls.enabled" becomes "enabled"
        // and a bare "mmtls" key becomes "". A single "" key holds the whole config as one value,
        // so it is converted directly instead of as a map.
        koin.scopeRegistry.rootScope.getOrNull<KoinProperties>(managedKoinProperties)
            ?.filterKeys { it.startsWith("mmtls") }
            ?.mapKeys { (k, _) -> k.removePrefix("mmtls").trimStart('.') }
            ?.takeIf { it.isNotEmpty() }
            ?.let { map ->
                val element = if (map.size == 1 && map.keys.first() == "") map.values.first().convertToFinalJsonElement()
                else map.convertMapToJsonElement()
                val instance = Json { ignoreUnknownKeys = true }
                // Extra keys are ignored. A decode exception, missing properties or a null result
                // all end in an early return, so nothing is registered.
                instance.decodeFromJsonElement<MmtlsLoopbackProperties?>(element)
            }
    }.onFailure { e ->
        koin.logger.warn("Failed to get property instance: ${MmtlsLoopbackProperties::class}: ${e.message}")
    }.getOrNull() ?: return@koinAutoConfiguration

    // With the config present but disabled, neither slot is declared.
    if (!mmtlsProperties.enabled) return@koinAutoConfiguration

    // 业务自身主机取自 [KtorProperties.client.request.url]，读不到时用默认 KtorProperties
    val ktorProperties = runCatching {
        koin.scopeRegistry.rootScope.getOrNull<KoinProperties>(managedKoinProperties)?.let { all ->
            // 键前缀取自 KtorProperties 序列化描述上的 [KoinPropInstance] 注解，无则用全部键
            val preKey = KtorProperties.serializer().descriptor.annotations
                .filterIsInstance<KoinPropInstance>()
                .firstOrNull()
                ?.preKey ?: ""
            // If preKey were "ktor", then "ktor.client.request.url" would become
            // "client.request.url". With no annotation, every key is passed as-is and the decoder
            // drops the keys it does not know.
            val scoped: Map<String, Any?> = if (preKey.isNotEmpty()) {
                all.filterKeys { it.startsWith(preKey) }
                    .mapKeys { (k, _) -> k.removePrefix(preKey).trimStart('.') }
            } else {
                all
            }
            scoped.takeIf { it.isNotEmpty() }?.let { map ->
                val element = if (map.size == 1 && map.keys.first() == "") map.values.first().convertToFinalJsonElement()
                else map.convertMapToJsonElement()
                val instance = Json { ignoreUnknownKeys = true }
                instance.decodeFromJsonElement<KtorProperties?>(element)
            }
        }
    }.onFailure { e ->
        koin.logger.warn("Failed to get property instance: ${KtorProperties::class}: ${e.message}")
    }.getOrNull()
    // A null host means that, without a routing controller, the gate routes no request.
    val businessHost = businessGatewayHost(ktorProperties ?: KtorProperties())

    module {
        // 槽一：按 frameEnabled 解析环回 origin 并记入 MmtlsLoopbackState
        single<PrioritizedHttpClientConfigDeclaration>(KoinBootQualifiers.MmtlsLoopbackPlugin) {
            // When frames are disabled, the plugin is given a null origin.
            val origin = if (mmtlsProperties.frameEnabled) {
                MmtlsLoopbackOriginSource.resolve(mmtlsProperties.libName)
            } else {
                null
            }
            // This is a shared write that slot two reads back through
            // MmtlsLoopbackState.current().
            MmtlsLoopbackState.origin = origin
            loopbackPluginDeclaration(origin, getOrNull<MmtlsRoutingController>(), businessHost, false)
        }
        // 槽二：先解析槽一，保证 MmtlsLoopbackState 中的 origin 已写入
        single<HotplugMmtlsLoopbackDeclaration> {
            // The result is discarded; the call only forces slot one to run first, so the state
            // holds its origin.
            get<PrioritizedHttpClientConfigDeclaration>(KoinBootQualifiers.MmtlsLoopbackPlugin)
            HotplugMmtlsLoopbackDeclaration(
                loopbackPluginDeclaration(
                    MmtlsLoopbackState.current(),
                    getOrNull<MmtlsRoutingController>(),
                    businessHost,
                    true
                )
            )
        }
    }
}

val KoinBootQualifiers.MmtlsLoopbackPlugin: StringQualifier
    get() = _q("MmtlsLoopbackPlugin")

/**
 * 取业务网关 url 的主机名；url 为空白、无法解析或主机为空白时返回 null。
 */
fun businessGatewayHost(ktor: KtorProperties): String? {
    val url = ktor.client.request.url
    if (url.isBlank()) return null
    // A URL that fails to parse gives null instead of throwing, and so does a blank host on the
    // next line.
    val host = runCatching { Url(url).host }.getOrNull()
    return host?.takeIf { !it.isBlank() }
}

/**
 * 构造安装 [MmtlsLoopbackPlugin] 的路由优先级声明。
 *
 * 有 [routingController] 时由其决定是否路由；否则仅路由与 [businessHost] 相同（忽略大小写）的主机。
 */
fun loopbackPluginDeclaration(
    loopbackOrigin: String?,
    routingController: MmtlsRoutingController?,
    businessHost: String?,
    directFallbackOnCarrierFailure: Boolean
): PrioritizedHttpClientConfigDeclaration =
    PrioritizedHttpClientConfigDeclaration(HttpClientConfigPriority.Routing) {
        install(MmtlsLoopbackPlugin) {
            this.loopbackOrigin = loopbackOrigin
            this.directFallbackOnCarrierFailure = directFallbackOnCarrierFailure
            // Without a controller, the match ignores case, so host "API.HOST" matches
            // businessHost "api.host". When businessHost is null, every host is rejected.
            routeGate = if (routingController != null) {
                { host: String -> routingController.shouldRoute(host) }
            } else {
                { host: String -> businessHost != null && host.equals(businessHost, ignoreCase = true) }
            }
        }
    }
