/*
 * Pulls single values out of JSON text with regexes and brace counting, without doing a full
 * parse. Each extractor takes the first match of the quoted key anywhere in the text, at any
 * nesting level. Each distinct pattern string is compiled once and then reused from the cache.
 */
package com.garlenex.player.internal

import java.util.concurrent.ConcurrentHashMap

internal object SimpleJsonParser {

    private val regexCache = ConcurrentHashMap<String, Regex>()
    /**
     * The key is spliced into the pattern as is, so every distinct key adds its own cache entry
     * for each extractor.
     */
    private fun cachedRegex(pattern: String): Regex = regexCache.getOrPut(pattern) { Regex(pattern) }

    fun extractInt(json: String, key: String): Int? {
        val pattern = cachedRegex("\"$key\"\\s*:\\s*(\\d+)")
        return pattern.find(json)?.groupValues?.get(1)?.toIntOrNull()
    }

    fun extractFloat(json: String, key: String): Float? {
        // Only digits and dots are accepted, so "1.5" gives 1.5f and a leading sign stops the
        // match. Input such as "1.2.3" matches the pattern, but toFloatOrNull then returns null.
        val pattern = cachedRegex("\"$key\"\\s*:\\s*([\\d.]+)")
        return pattern.find(json)?.groupValues?.get(1)?.toFloatOrNull()
    }

    fun extractBoolean(json: String, key: String): Boolean? {
        val pattern = cachedRegex("\"$key\"\\s*:\\s*(true|false)")
        return pattern.find(json)?.groupValues?.get(1)?.toBooleanStrictOrNull()
    }

    fun extractString(json: String, key: String): String? {
        val pattern = cachedRegex("\"$key\"\\s*:\\s*\"([^\"]*)\"")
        return pattern.find(json)?.groupValues?.get(1)
    }

    fun extractBooleanMap(json: String, key: String): Map<String, Boolean>? {
        val objStr = extractJsonObject(json, key) ?: return null
        val result = mutableMapOf<String, Boolean>()
        val pairPattern = cachedRegex("\"(\\w+)\"\\s*:\\s*(true|false)")
        pairPattern.findAll(objStr).forEach { m ->
            result[m.groupValues[1]] = m.groupValues[2].toBoolean()
        }
        // An object with no boolean pairs gives null rather than an empty map.
        return result.ifEmpty { null }
    }

    fun extractStringList(json: String, key: String): List<String>? {
        val pattern = cachedRegex("\"$key\"\\s*:\\s*\\[([^\\]]*)\\]")
        val match = pattern.find(json) ?: return null
        val inner = match.groupValues[1]
        // An array written as [] or [ ] gives an empty list, while a missing key gives null.
        if (inner.isBlank()) return emptyList()
        return cachedRegex("\"([^\"]+)\"").findAll(inner)
            .map { it.groupValues[1] }.toList()
    }

    /**
     * Finds the first '{' after the key and counts nesting to its matching '}'. It returns that
     * substring, braces included. It returns null if the key or an opening brace is absent, or if
     * the object never closes.
     */
    fun extractJsonObject(json: String, key: String): String? {
        val keyPattern = "\"$key\""
        val keyIdx = json.indexOf(keyPattern)
        if (keyIdx < 0) return null
        val braceStart = json.indexOf('{', keyIdx)
        if (braceStart < 0) return null
        var depth = 0
        for (i in braceStart until json.length) {
            when (json[i]) {
                '{' -> depth++
                '}' -> {
                    depth--
                    if (depth == 0) return json.substring(braceStart, i + 1)
                }
            }
        }
        return null
    }
}
