/*
 * One notice as sent: id, type, read flag (1 = read), creation time and a payload whose form
 * depends on type.
 */
package com.yy.myuko.shared.data.notification.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Only NoticeEnvelopeApiSerializer reads and writes this type. A missing or wrongly typed key
 * takes the default, and payload stays Unknown unless type names a known variant.
 */
@Serializable(with = NoticeEnvelopeApiSerializer::class)
data class NoticeEnvelopeApi(
    val id: String = "",
    val type: String = "",
    val isRead: Int = 0,
    val createdAt: Long = 0L,
    val payload: NoticePayloadApi = NoticePayloadApi.Unknown,
)

/**
 * Reads the envelope as a JSON object and decodes payload with the variant that type names. Only
 * JSON is supported.
 */
object NoticeEnvelopeApiSerializer : KSerializer<NoticeEnvelopeApi> {

    /**
     * Lists the five keys; deserialize and serialize never step through it, because each reads or
     * writes one whole JSON element.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.yy.myuko.shared.data.notification.model.NoticeEnvelopeApi") { buildDescriptor(this) }

    fun buildDescriptor(builder: ClassSerialDescriptorBuilder) {
        builder.element("id", String.serializer().descriptor)
        builder.element("type", String.serializer().descriptor)
        builder.element("isRead", Int.serializer().descriptor)
        builder.element("createdAt", Long.serializer().descriptor)
        // payload is described as a raw JSON element because its shape depends on type, and that
        // is resolved only after type is read.
        builder.element("payload", JsonElement.serializer().descriptor)
    }

    /** type → payload 形态；未知 type 为 null（即 [NoticePayloadApi.Unknown]）。 */
    private fun payloadSerializer(type: String): KSerializer<out NoticePayloadApi>? = when (type) {
        "reply" -> NoticePayloadApi.Reply.serializer()
        "like" -> NoticePayloadApi.Like.serializer()
        "subscribe" -> NoticePayloadApi.Subscription.serializer()
        "system" -> NoticePayloadApi.System.serializer()
        "feedback_thread" -> NoticePayloadApi.FeedbackThread.serializer()
        "feedback_message" -> NoticePayloadApi.FeedbackMessage.serializer()
        "social_pm" -> NoticePayloadApi.SocialPm.serializer()
        else -> null
    }

    /**
     * Reads the whole object first, so type is known before payload is decoded whatever the key
     * order. For example, type "like" decodes the payload as Like, while an unknown type such as
     * "vote" or a null payload gives Unknown.
     */
    override fun deserialize(decoder: Decoder): NoticeEnvelopeApi {
        // Any decoder other than a JSON one fails here.
        val input = decoder as? JsonDecoder ?: throw SerializationException("NoticeEnvelopeApi supports JSON only")
        val obj = input.decodeJsonElement().jsonObject
        // A key that is missing, null or not a primitive gives ""; JsonNull is itself a primitive,
        // so it has to be excluded first. A number such as 42 gives "42".
        fun str(key: String): String = (obj[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content.orEmpty()
        val type = str("type")
        val payloadJson = obj["payload"]
        val serializer = payloadSerializer(type)
        val payload = if (serializer == null || payloadJson == null || payloadJson is JsonNull) {
            NoticePayloadApi.Unknown
        } else {
            // Decodes with the decoder's own Json instance, so its settings also apply to the
            // payload. A payload that doesn't fit the chosen variant throws, and the whole
            // envelope fails with it.
            input.json.decodeFromJsonElement(serializer, payloadJson)
        }
        // For isRead and createdAt, a missing key or a value that is not an integer falls back to
        // 0.
        return NoticeEnvelopeApi(
            id = str("id"),
            type = type,
            isRead = (obj["isRead"] as? JsonPrimitive)?.intOrNull ?: 0,
            createdAt = (obj["createdAt"] as? JsonPrimitive)?.longOrNull ?: 0L,
            payload = payload,
        )
    }

    /**
     * The unchecked cast lets a variant's serializer accept the base payload type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: NoticeEnvelopeApi) {
        val output = encoder as? JsonEncoder ?: throw SerializationException("NoticeEnvelopeApi supports JSON only")
        // An unknown type or an Unknown payload is written as JSON null, so decoding that output
        // gives Unknown again.
        val serializer = payloadSerializer(value.type) as KSerializer<NoticePayloadApi>?
        val payload = if (serializer == null || value.payload is NoticePayloadApi.Unknown) JsonNull
        else output.json.encodeToJsonElement(serializer, value.payload)
        // Writes the same five keys that deserialize reads, as one object.
        output.encodeJsonElement(
            JsonObject(
                mapOf(
                    "id" to JsonPrimitive(value.id),
                    "type" to JsonPrimitive(value.type),
                    "isRead" to JsonPrimitive(value.isRead),
                    "createdAt" to JsonPrimitive(value.createdAt),
                    "payload" to payload,
                ),
            ),
        )
    }
}
