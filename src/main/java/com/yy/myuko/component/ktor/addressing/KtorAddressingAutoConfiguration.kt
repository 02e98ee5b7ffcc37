/*
 * Reads the "addressing" entries of the managed Koin properties and decodes them into
 * AddressingProperties. Only when both appId and initConfigB64 are non-empty and the numeric
 * tunables pass validation does it register a Koin module that wires an addressing client into
 * Ktor. Default ClientAttributes, Persistence, LogSink and NetworkReachability beans are added
 * only where missInstances reports none. The client is wrapped by AddressingNativeGuard inside an
 * AddressingClientSlot. A Routing-priority HttpClient config then installs AddressingPlugin with
 * the slot's registry, the copied tunables and a reachability check.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.yy.myuko.component.ktor.addressing

import android.content.Context
import com.yy.myuko.component.koin.KoinProperties
import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.KoinBootQualifiers
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import com.yy.myuko.component.koin.managedKoinProperties
import com.yy.myuko.component.ktor.HttpClientConfigPriority
import com.yy.myuko.component.ktor.PrioritizedHttpClientConfigDeclaration
import com.yy.myuko.core.io.resolve
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import com.yy.myuko.core.system.files
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.feature.addressing.AddressingClient
import com.yy.myuko.feature.addressing.Persistence
import com.yy.myuko.feature.addressing.log.KermitAddressingLogSink
import com.yy.myuko.feature.addressing.log.LogSink
import com.yy.myuko.feature.addressing.model.ClientAttributes
import com.yy.myuko.feature.addressing.persistence.FilePersistence
import io.ktor.http.HttpMethod
import kotlinx.io.files.Path
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier._q

/**
 * Ktor 与 addressing SDK 的集成自动装配：
 *
 * - 从 KoinProperties 读取 `addressing.*` 属性；缺少 appId / initConfigB64 时不做任何注册。
 * - 注册 ClientAttributes / Persistence / LogSink / NetworkReachability（仅在应用未注册同类型时），
 *   以及 AddressingClientSlot 与 Routing 优先级的 HttpClient 配置声明（安装 AddressingPlugin）。
 */
val KtorAddressingAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration {
    val koin = this.koin
    // 只取 "addressing" 子树，剥去前缀与前导的 '.' 后解码为 AddressingProperties；读取失败只记录警告。
    val properties = runCatching {
        // getOrNull yields null when no KoinProperties is registered under managedKoinProperties,
        // so configuration ends without a module. Key example: "addressing.appId" becomes "appId",
        // and a bare "addressing" key becomes "".
        koin.scopeRegistry.rootScope.getOrNull<KoinProperties>(managedKoinProperties)?.let { koinProperties ->
            val raw = koinProperties.filterKeys { it.startsWith("addressing") }
                .mapKeys { (key, _) -> key.substringAfter("addressing").trimStart('.') }
            if (raw.isEmpty()) {
                null
            } else {
                val element = when {
                    // A single entry with an empty key came from a bare "addressing" property
                    // holding the whole value, so that value is converted directly instead of
                    // being wrapped as a map field named "".
                    raw.size == 1 && raw.keys.first().isEmpty() -> raw.values.first().convertToFinalJsonElement()
                    else -> raw.convertMapToJsonElement()
                }
                // ignoreUnknownKeys lets extra keys under the prefix decode without error, and
                // explicitNulls = false lets absent nullable fields decode as null.
                Json {
                    explicitNulls = false
                    ignoreUnknownKeys = true
                }.decodeFromJsonElement<AddressingProperties?>(element)
            }
        }
    }.onFailure {
        koin.logger.warn("Failed to get property instance: ${AddressingProperties::class}: ${it.message}")
    }.getOrNull()

    // A null here covers a missing properties bean, no matching keys, a failed decode, or a
    // decoded null.
    if (properties == null) {
        return@koinAutoConfiguration
    }

    if (!hasRequiredCredentials(properties)) {
        return@koinAutoConfiguration
    }

    // This runs before the module is built, so a bad tunable throws out of this block instead of
    // failing later during bean creation.
    requireValidTunables(properties)

    module {
        // 默认 bean：仅在应用未注册同类型时才注册。
        if (missInstances(TypeQualifier(ClientAttributes::class))) {
            single<ClientAttributes> { ClientAttributes() }
        }

        if (missInstances(TypeQualifier(Persistence::class))) {
            single<Persistence> {
                // The persisted state lives in an "addressing" folder under the app data
                // directory, passed on as a kotlinx-io Path built from its string form.
                val rootPath = get<Context>().files.dataDir.resolve("addressing")
                FilePersistence(Path(rootPath.toString()))
            }
        }

        if (missInstances(TypeQualifier(LogSink::class))) {
            single<LogSink> { KermitAddressingLogSink() }
        }

        // Unlike the defaults, the slot is always registered. Its client factory is handed to
        // AddressingNativeGuard.create, and Koin resolves the three get() arguments from the
        // parameter types of AddressingClient.
        single<AddressingClientSlot> {
            AddressingClientSlot(
                AddressingNativeGuard.create {
                    AddressingClient(properties.appId, properties.initConfigB64, get(), get(), get())
                },
            )
        }

        if (missInstances(TypeQualifier(NetworkReachability::class))) {
            single<NetworkReachability> { NetworkReachability(get<Context>()) }
        }

        // 以 Routing 优先级安装 AddressingPlugin；slot 中没有 registry 时不安装。
        single<PrioritizedHttpClientConfigDeclaration>(KoinBootQualifiers.addressingPlugin) {
            PrioritizedHttpClientConfigDeclaration(HttpClientConfigPriority.Routing) {
                val registry = get<AddressingClientSlot>().registry
                if (registry != null) {
                    install(AddressingPlugin) {
                        this.registry = registry
                        applyTunables(properties)
                        // This is a bound method reference, so reachability is checked each time
                        // the plugin calls it rather than captured once at install.
                        online = get<NetworkReachability>()::isOnline
                    }
                }
            }
        }
    }
}

/**
 * The named qualifier lets this declaration coexist with other
 * PrioritizedHttpClientConfigDeclaration singles in the same Koin graph.
 */
val KoinBootQualifiers.addressingPlugin: StringQualifier
    get() = _q("AddressingPlugin")

/** 把 [AddressingProperties] 中的调优参数写入插件配置。 */
fun AddressingPluginConfig.applyTunables(properties: AddressingProperties) {
    resolveTimeoutMs = properties.resolveTimeoutMs
    maxAttempts = properties.maxAttempts
    // Millisecond longs become Durations; for example, reviveMinIntervalMs = 1500 gives 1.5
    // seconds.
    reviveMinInterval = properties.reviveMinIntervalMs.toDuration(DurationUnit.MILLISECONDS)
    raceEnabled = properties.raceEnabled
    raceStagger = properties.raceStaggerMs.toDuration(DurationUnit.MILLISECONDS)
    raceMaxConcurrent = properties.raceMaxConcurrent
    // The LinkedHashSet keeps the configured order and drops repeats; for example, [Get, Head,
    // Get] becomes {GET, HEAD}.
    raceMethods = properties.raceMethods.mapTo(LinkedHashSet()) { it.toHttpMethod() }
}

/**
 * 必填配置的是否齐备性闸门。appId 与 initConfigB64 缺一即视为不启用
 * （requireValidTunables 仅对数值调音量做合法性检查）。
 */
private fun hasRequiredCredentials(properties: AddressingProperties): Boolean =
    properties.appId.isNotEmpty() && properties.initConfigB64.isNotEmpty()

/**
 * 数值边界校验，不合法时抛出 [IllegalArgumentException]。
 */
private fun requireValidTunables(properties: AddressingProperties) {
    // Zero is accepted for the timeout and both intervals, but maxAttempts and raceMaxConcurrent
    // need at least 1. For example, maxAttempts = 0 throws IllegalArgumentException with a message
    // naming the key and its value.
    require(properties.resolveTimeoutMs >= 0L) { "addressing.resolveTimeoutMs 必须 >= 0，实际为 ${properties.resolveTimeoutMs}" }
    require(properties.maxAttempts >= 1) { "addressing.maxAttempts 必须 >= 1，实际为 ${properties.maxAttempts}" }
    require(properties.reviveMinIntervalMs >= 0L) { "addressing.reviveMinIntervalMs 必须 >= 0，实际为 ${properties.reviveMinIntervalMs}" }
    require(properties.raceStaggerMs >= 0L) { "addressing.raceStaggerMs 必须 >= 0，实际为 ${properties.raceStaggerMs}" }
    require(properties.raceMaxConcurrent >= 1) { "addressing.raceMaxConcurrent 必须 >= 1，实际为 ${properties.raceMaxConcurrent}" }
    require(properties.raceMethods.isNotEmpty()) { "addressing.raceMethods 不能为空" }
}

/** [AddressingRaceMethod] → Ktor [HttpMethod]。 */
private fun AddressingRaceMethod.toHttpMethod(): HttpMethod = when (this) {
    // This when has no else branch, so it must list every AddressingRaceMethod value for the file
    // to compile.
    AddressingRaceMethod.Get -> HttpMethod.Get
    AddressingRaceMethod.Head -> HttpMethod.Head
    AddressingRaceMethod.Options -> HttpMethod.Options
    AddressingRaceMethod.Post -> HttpMethod.Post
    AddressingRaceMethod.Put -> HttpMethod.Put
    AddressingRaceMethod.Patch -> HttpMethod.Patch
    AddressingRaceMethod.Delete -> HttpMethod.Delete
    AddressingRaceMethod.Trace -> HttpMethod.Trace
}
