package com.yy.myuko.feature.dynamiclayout.parser

import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import kotlinx.serialization.json.Json

/** The JSON settings of templates and component properties: lenient, unknown keys ignored. */
val strJsonParser: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    explicitNulls = false
    encodeDefaults = true
}

/** Parses a template (one root node) from JSON text. */
@JvmName("parseComponentJsonText")
fun parseComponentJson(json: String): ComponentNode = strJsonParser.decodeFromString(ComponentNode.serializer(), json)

fun String.parseComponentJson(): ComponentNode = parseComponentJson(json = this)
