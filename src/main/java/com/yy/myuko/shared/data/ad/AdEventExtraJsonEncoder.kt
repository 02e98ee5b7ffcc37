/*
 * Encodes an ad SDK error diagnostic as one JSON object string whose UTF-8 size is capped at 1024
 * bytes. Text fields are first cut to per-field byte limits. If the payload still overflows,
 * message, then placementId, then name are shrunk in turn, each by a binary search against the
 * whole rebuilt payload. Parsed per-network messages are then appended one at a time, each getting
 * only the room left. Every size check rebuilds the full JSON, so quoting and escaping count
 * toward the cap.
 */
package com.yy.myuko.shared.data.ad

import com.yy.myuko.shared.domain.ad.AdEventExtraEncoder
import com.yy.myuko.shared.domain.ad.AdSdkErrorDiagnostic
import com.yy.myuko.shared.domain.ad.AdSdkErrorPhase
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AdEventExtraJsonEncoder : AdEventExtraEncoder {
    override fun encode(diagnostic: AdSdkErrorDiagnostic): String {
        val phase = diagnostic.phase.toWireValue()
        var name = diagnostic.name.ifBlank { "AdError" }.truncateUtf8(96)
        var message = diagnostic.message.truncateUtf8(256)
        var placementId = diagnostic.placementId.truncateUtf8(128)
        val adnMessages = mutableListOf<JsonObject>()
        var payload = buildPayload(phase, name, diagnostic.code, message, placementId, adnMessages)

        // Message is shrunk first so placementId and name survive longest. A null fit means even
        // an empty value overflows, and the field becomes empty.
        if (payload.utf8Size() > MAX_EXTRA_BYTES) {
            message = message.fitStringToPayload { candidate ->
                buildPayload(phase, name, diagnostic.code, candidate, placementId, adnMessages)
            } ?: ""
            payload = buildPayload(phase, name, diagnostic.code, message, placementId, adnMessages)
        }
        if (payload.utf8Size() > MAX_EXTRA_BYTES) {
            placementId = placementId.fitStringToPayload { candidate ->
                buildPayload(phase, name, diagnostic.code, message, candidate, adnMessages)
            } ?: ""
            payload = buildPayload(phase, name, diagnostic.code, message, placementId, adnMessages)
        }
        if (payload.utf8Size() > MAX_EXTRA_BYTES) {
            name = name.fitStringToPayload { candidate ->
                buildPayload(phase, candidate, diagnostic.code, message, placementId, adnMessages)
            } ?: ""
        }

        // Each entry is fitted against the list accepted so far. Earlier entries keep their space,
        // later ones get what remains, and an entry is dropped when even an empty message will not
        // fit.
        parseAdnMessages(diagnostic.rawAdnMessages).forEach { (parsedName, parsedMessage) ->
            val adnName = parsedName.ifBlank { "AdError" }.truncateUtf8(96)
            val adnMessage = parsedMessage.truncateUtf8(256)
            val fittedMessage = adnMessage.fitStringToPayload { candidate ->
                buildPayload(
                    phase = phase,
                    name = name,
                    code = diagnostic.code,
                    message = message,
                    placementId = placementId,
                    adnMessages = adnMessages + createAdnMessage(adnName, candidate),
                )
            }
            if (fittedMessage != null) {
                adnMessages += createAdnMessage(adnName, fittedMessage)
            }
        }

        return buildPayload(phase, name, diagnostic.code, message, placementId, adnMessages)
    }

    private fun buildPayload(
        phase: String,
        name: String,
        code: Int,
        message: String,
        placementId: String,
        adnMessages: List<JsonObject>,
    ): String = buildJsonObject {
        put("phase", phase)
        // The name is written under both "msg" and "name".
        put("msg", name)
        put("name", name)
        put("code", code)
        put("message", message)
        put("placementId", placementId)
        put("adnMessages", JsonArray(adnMessages))
    }.toString()

    private fun createAdnMessage(name: String, message: String): JsonObject = buildJsonObject {
        put(name, message)
    }

    /**
     * Blank input yields no entries. Text that does not parse as JSON, or parses to something
     * other than an array, becomes a single "sdkRaw" entry holding the raw text.
     */
    private fun parseAdnMessages(raw: String): List<Pair<String, String>> {
        if (raw.isBlank()) return emptyList()
        val element = try {
            Json.parseToJsonElement(raw)
        } catch (e: SerializationException) {
            return listOf("sdkRaw" to raw)
        }
        val array = element as? JsonArray ?: return listOf("sdkRaw" to raw)
        return array.flatMap { item -> item.toAdnMessagePairs() }
    }

    private fun JsonElement.toAdnMessagePairs(): List<Pair<String, String>> {
        val objectValue = this as? JsonObject
        // Items that are not objects, or are empty objects, become an "sdkRaw" entry holding their
        // JSON text. Each key of an object becomes its own entry, with string values unquoted and
        // other values kept as JSON, so [{"a":"x","b":1}] gives ("a","x") and ("b","1").
        if (objectValue == null || objectValue.isEmpty()) return listOf("sdkRaw" to toString())
        return objectValue.entries.map { (name, value) ->
            val message = (value as? JsonPrimitive)?.takeIf { it.isString }?.content ?: value.toString()
            name to message
        }
    }

    /**
     * Returns the string unchanged if it fits, or null if even "" overflows. Otherwise it
     * binary-searches the char count for the longest prefix that fits with "..." added. The result
     * can be "" when no such prefix fits.
     */
    private fun String.fitStringToPayload(build: (String) -> String): String? {
        val withFullString = build(this)
        if (withFullString.utf8Size() <= MAX_EXTRA_BYTES) return this

        val withEmptyString = build("")
        if (withEmptyString.utf8Size() > MAX_EXTRA_BYTES) return null

        var low = 0
        var high = length
        var best = ""
        while (low <= high) {
            // Shifting the sum right by one halves it without signed overflow.
            val middle = (low + high).ushr(1)
            val candidate = safePrefix(middle).let { prefix ->
                if (prefix.length < length) "$prefix..." else prefix
            }
            if (build(candidate).utf8Size() <= MAX_EXTRA_BYTES) {
                best = candidate
                low = middle + 1
            } else {
                high = middle - 1
            }
        }
        return best
    }

    /**
     * For example, a 300-byte ASCII string with a 256-byte limit settles on 253 chars plus "...",
     * which is exactly 256 bytes. Limits below 3 bytes give "".
     */
    private fun String.truncateUtf8(maxBytes: Int): String {
        if (utf8Size() <= maxBytes) return this
        var low = 0
        var high = length
        var best = ""
        while (low <= high) {
            val middle = (low + high).ushr(1)
            val candidate = "${safePrefix(middle)}..."
            if (candidate.utf8Size() <= maxBytes) {
                best = candidate
                low = middle + 1
            } else {
                high = middle - 1
            }
        }
        return best
    }

    // Drops a trailing high surrogate so a surrogate pair is never split.
    private fun String.safePrefix(endIndexExclusive: Int): String =
        take(endIndexExclusive).let { prefix ->
            val lastChar = prefix.lastOrNull()
            if (lastChar != null && lastChar.code in 0xD800..0xDBFF) {
                prefix.dropLast(1)
            } else {
                prefix
            }
        }

    private fun AdSdkErrorPhase.toWireValue(): String =
        when (this) {
            AdSdkErrorPhase.Load -> "load"
            AdSdkErrorPhase.Play -> "play"
        }

    private fun String.utf8Size(): Int = encodeToByteArray().size

    private companion object {
        /**
         * The cap applies to the entire encoded JSON string, measured in UTF-8 bytes.
         */
        const val MAX_EXTRA_BYTES = 1024
    }
}
