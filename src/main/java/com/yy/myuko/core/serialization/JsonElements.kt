package com.yy.myuko.core.serialization

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Turns a flat property map into a JSON object: dotted keys become nested objects
 * ("a.b" = 1 gives {"a":{"b":1}}), each value goes through [convertToFinalJsonElement].
 */
@JvmName("convertMapToJsonElementOf")
fun convertMapToJsonElement(map: Map<String, Any?>): JsonElement {
    val root = LinkedHashMap<String, Any?>()
    for ((key, value) in map) {
        val parts = key.split('.').filter { it.isNotEmpty() }
        if (parts.isEmpty()) continue
        var node = root
        for (part in parts.dropLast(1)) {
            @Suppress("UNCHECKED_CAST")
            node = node.getOrPut(part) { LinkedHashMap<String, Any?>() } as? LinkedHashMap<String, Any?>
                ?: LinkedHashMap<String, Any?>().also { node[part] = it }
        }
        node[parts.last()] = value
    }
    return treeToJson(root)
}

fun Map<String, Any?>.convertMapToJsonElement(): JsonElement = convertMapToJsonElement(this)

private fun treeToJson(node: Map<String, Any?>): JsonElement = JsonObject(
    node.mapValues { (_, v) ->
        @Suppress("UNCHECKED_CAST")
        if (v is LinkedHashMap<*, *>) treeToJson(v as Map<String, Any?>) else convertToFinalJsonElement(v)
    },
)

/**
 * One property value as JSON. Strings are read as JSON when they are JSON (so "true", "2" and
 * "[\"a\"]" become a boolean, a number and an array), otherwise they stay strings.
 */
@JvmName("convertToFinalJsonElementOf")
fun convertToFinalJsonElement(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Enum<*> -> JsonPrimitive(value.name)
    is String -> parseOrString(value)
    is Map<*, *> -> convertMapToJsonElement(value.entries.associate { (k, v) -> k.toString() to v })
    is Iterable<*> -> JsonArray(value.map { convertToFinalJsonElement(it) })
    is Array<*> -> JsonArray(value.map { convertToFinalJsonElement(it) })
    else -> JsonPrimitive(value.toString())
}

fun Any?.convertToFinalJsonElement(): JsonElement = convertToFinalJsonElement(this)

private fun parseOrString(text: String): JsonElement {
    val trimmed = text.trim()
    val looksJson = trimmed == "true" || trimmed == "false" || trimmed == "null" ||
        trimmed.startsWith("{") || trimmed.startsWith("[") ||
        trimmed.toDoubleOrNull() != null
    if (!looksJson) return JsonPrimitive(text)
    return runCatching { Json.parseToJsonElement(trimmed) }.getOrElse { JsonPrimitive(text) }
}
