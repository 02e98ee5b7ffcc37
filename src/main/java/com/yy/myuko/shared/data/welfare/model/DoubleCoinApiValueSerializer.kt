/*
 * Reads the "doubleCoin" field: a number is the doubled amount, true means doubling is available
 * (worth today's base coins), false or null means it is not.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Reads the raw JSON element through JsonDecoder, so it only decodes from the Json format; the
 * value is nullable and has three non-null shapes.
 */
object DoubleCoinApiValueSerializer : KSerializer<DoubleCoinApiValue?> {
    /**
     * Declared as a string primitive, although on the wire the value can be a number, a boolean or
     * null.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DoubleCoinApiValue", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): DoubleCoinApiValue? {
        // A decoder that is not JSON, or an object or array value, gives null instead of an error.
        val element = (decoder as? JsonDecoder)?.decodeJsonElement() as? JsonPrimitive ?: return null
        if (element is JsonNull) return null
        // Booleans are checked first, and booleanOrNull also accepts the text "true" or "false",
        // so a quoted "true" gives Available as well.
        element.booleanOrNull?.let { return if (it) DoubleCoinApiValue.Available.INSTANCE else DoubleCoinApiValue.NotAvailable.INSTANCE }
        // Any other primitive goes through lenientLongOrNull: 12.9 gives Amount(12) and "40" gives
        // Amount(40), while unreadable text such as "abc" gives NotAvailable, not null.
        return element.lenientLongOrNull()?.let { DoubleCoinApiValue.Amount(it) } ?: DoubleCoinApiValue.NotAvailable.INSTANCE
    }

    /**
     * Writes the same shapes back, and a null value is written as JSON null.
     */
    override fun serialize(encoder: Encoder, value: DoubleCoinApiValue?) {
        // The cast throws for any encoder that is not JSON.
        val json = encoder as JsonEncoder
        json.encodeJsonElement(
            when (value) {
                is DoubleCoinApiValue.Amount -> JsonPrimitive(value.coins)
                is DoubleCoinApiValue.Available -> JsonPrimitive(true)
                is DoubleCoinApiValue.NotAvailable -> JsonPrimitive(false)
                else -> JsonNull
            },
        )
    }
}
