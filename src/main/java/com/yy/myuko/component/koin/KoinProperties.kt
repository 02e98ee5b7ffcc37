/*
 * The flat property map that the KoinBootDSL fills (dotted keys such as "kermit.severity").
 * KoinBoot declares it in the root scope under managedKoinProperties, and getPropInstance decodes
 * a typed properties class from the entries under its KoinPropInstance prefix.
 */
package com.yy.myuko.component.koin

import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

class KoinProperties(
    val properties: MutableMap<String, Any?> = linkedMapOf(),
) : Map<String, Any?> by properties

/** Qualifier of the [KoinProperties] instance that KoinBoot declares in the root scope. */
val managedKoinProperties: StringQualifier = named("managedKoinProperties")

/**
 * Decodes [T] from the managed properties: the entries under the prefix of its
 * [KoinPropInstance], prefix stripped. Null when there are none or they don't decode.
 */
inline fun <reified T : Any> Koin.getPropInstance(): T? = getPropInstance(serializer<T>())

@OptIn(KoinInternalApi::class)
fun <T : Any> Koin.getPropInstance(serializer: KSerializer<T>): T? = runCatching {
    val source = scopeRegistry.rootScope.getOrNull<KoinProperties>(managedKoinProperties)
        ?: return null
    val preKey = serializer.descriptor.annotations.filterIsInstance<KoinPropInstance>()
        .firstOrNull()?.preKey ?: ""
    val values: Map<String, Any?> = if (preKey.isEmpty()) source else source
        .filterKeys { it.startsWith(preKey) }
        .mapKeys { it.key.removePrefix(preKey).trimStart('.') }
    if (values.isEmpty()) return null
    val element = if (values.size == 1 && values.keys.first() == "") {
        convertToFinalJsonElement(values.values.first())
    } else {
        convertMapToJsonElement(values)
    }
    Json { ignoreUnknownKeys = true }.decodeFromJsonElement(serializer.nullable, element)
}.onFailure {
    logger.warn("Failed to get property instance: ${serializer.descriptor.serialName}: ${it.message}")
}.getOrNull()
