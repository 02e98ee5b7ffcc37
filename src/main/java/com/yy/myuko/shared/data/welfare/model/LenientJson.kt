/*
 * Lenient readers for loosely typed server values: numbers that come as strings or decimals, and
 * flags that come as 0/1, strings or null.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/** A number or numeric string as Long; decimals are truncated; anything else is null. */
fun JsonElement.lenientLongOrNull(): Long? {
    val p = this as? JsonPrimitive ?: return null
    if (p is JsonNull) return null
    val text = p.content.trim()
    return text.toLongOrNull() ?: text.toDoubleOrNull()?.takeIf { it.isFinite() }?.toLong()
}

/** Boolean that reads true, "true" and non-zero numbers as true; everything else is false. */
object LenientFalseBooleanSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LenientFalseBoolean", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean {
        if (decoder !is JsonDecoder) return decoder.decodeBoolean()
        val p = decoder.decodeJsonElement() as? JsonPrimitive ?: return false
        if (p is JsonNull) return false
        val text = p.content.trim()
        return text.equals("true", ignoreCase = true) || (text.toDoubleOrNull()?.let { it != 0.0 } ?: false)
    }

    override fun serialize(encoder: Encoder, value: Boolean) = encoder.encodeBoolean(value)
}
