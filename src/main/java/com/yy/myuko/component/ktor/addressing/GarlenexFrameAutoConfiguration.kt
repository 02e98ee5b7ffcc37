/*
 * Reads the same "mmtls" properties as the RDIC setup and, when both enabled and frameEnabled are
 * true, registers a GarlenexFrameEngine as the HttpClientEngine. Missing, empty or undecodable
 * properties skip registration, and only decode or lookup exceptions produce a warning.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.yy.myuko.component.ktor.addressing

import com.yy.myuko.component.koin.KoinProperties
import com.yy.myuko.component.koin.managedKoinProperties
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import io.ktor.client.engine.HttpClientEngine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

val GarlenexFrameAutoConfiguration = koinAutoConfiguration {

    val garlenexFrameProperties = runCatching {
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
                    convertToFinalJsonElement(scoped.values.first())
                else
                    convertMapToJsonElement(scoped)
                Json { ignoreUnknownKeys = true }
                    .decodeFromJsonElement<MmtlsLoopbackProperties?>(element)
            }
    }.getOrElse { e ->
        koin.logger.warn("Failed to get property instance: ${MmtlsLoopbackProperties::class}: ${e.message}")
        // Any exception while filtering or decoding is swallowed here, so bad configuration never
        // fails startup.
        null
    } ?: return@koinAutoConfiguration

    // Both flags are required: enabled alone is not enough to install the engine.
    if (!garlenexFrameProperties.enabled || !garlenexFrameProperties.frameEnabled) return@koinAutoConfiguration

    module {
        single<HttpClientEngine> {
            // Built with a default GarlenexFrameEngineConfig, so none of the decoded property values
            // reach the engine.
            GarlenexFrameEngine(
                config = GarlenexFrameEngineConfig()
            )
        }
    }

}
