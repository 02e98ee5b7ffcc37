/*
 * Reads the "mmtls" entries from the managed Koin properties and decodes them into
 * MmtlsLoopbackProperties. Only when decoding succeeds and enabled is true does it register a
 * module with one RdicRuntime, that runtime's invoker as RdicInvoker, and the same invoker again
 * as SemanticInvoker.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.yy.myuko.component.ktor.addressing

import com.yy.myuko.component.koin.KoinProperties
import com.yy.myuko.component.koin.managedKoinProperties
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import com.yy.myuko.core.system.network.NetworkReachability
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

val RdicAutoConfiguration = koinAutoConfiguration {
    val rdicPropertiesState = runCatching {
        val globalProperties = koin.scopeRegistry.rootScope
            .getOrNull<KoinProperties>(qualifier = managedKoinProperties)
            ?: return@runCatching null

        // Keep the "mmtls" entries, keyed by the remainder without leading dots
        globalProperties
            .filter { (key, _) -> key.startsWith("mmtls") }
            .mapKeys { (key, _) -> key.removePrefix("mmtls").trimStart('.') }
            .takeIf { it.isNotEmpty() }
            ?.let { scoped ->
                // A single entry under the bare prefix is the value itself
                val element = if (scoped.size == 1 && scoped.keys.first() == "")
                    // For example, a lone key "mmtls" becomes "" and its value is decoded
                    // directly, while "mmtls.enabled" becomes "enabled" and goes into a JSON
                    // object.
                    convertToFinalJsonElement(scoped.values.first())
                else
                    convertMapToJsonElement(scoped)
                Json { ignoreUnknownKeys = true }
                    .decodeFromJsonElement<MmtlsLoopbackProperties?>(element)
            }
    }.getOrElse { e ->
        koin.logger.warn("Failed to get property instance: ${MmtlsLoopbackProperties::class}: ${e.message}")
        // A failed lookup or decode is logged and treated like absent properties, so the whole
        // configuration is skipped.
        null
    } ?: return@koinAutoConfiguration

    if (!rdicPropertiesState.enabled)
        return@koinAutoConfiguration

    module {

        single<RdicRuntime> {
            val reachability = getOrNull<NetworkReachability>()
            // Reported online unless a NetworkReachability is registered and its isOnline is
            // false.
            RdicRuntime(
                isOnline = { reachability?.isOnline != false },
            )
        }

        single<RdicInvoker> {
            // Taken from the runtime singleton, so both bindings share one runtime.
            get<RdicRuntime>().invoker
        }

        single<SemanticInvoker> {
            // Aliases the same instance rather than building a new one.
            get<RdicInvoker>()
        }

    }

}
