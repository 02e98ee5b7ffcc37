/*
 * Decodes and encodes ContentReportApiData as JSON only, and accepts loosely formed server
 * replies. Decoding reads the whole JSON value, falls back to a default instance when that value
 * is not an object, and reads each field through the two lenient helpers. Fields that are missing,
 * null or not primitives take their defaults. Encoding writes every string field and leaves out
 * success when it is null.
 */
package com.yy.myuko.shared.data.report

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * [com.yy.myuko.shared.data.report.ContentReportApiData] 的「宽容解析」。
 *
 * 行为：
 *  - 缺字段 / null 字段 → 用各字段的默认值；
 *  - `success` 既可能是 JSON boolean，也可能是 `"true"`/`"false"`/`"1"`/`"0"` 字符串；
 *  - 未知字段忽略（JsonObject 不强制遍历）；
 *  - 只支持 JSON 编解码。
 */
internal object ContentReportApiDataSerializer : KSerializer<ContentReportApiData> {
    /**
     * The descriptor only names the fields and marks them optional; deserialize and serialize work
     * on JsonObject directly and never walk it.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.yy.myuko.shared.data.report.ContentReportApiData") {
        element<Boolean?>("success", isOptional = true)
        element<String>("reportStatus", isOptional = true)
        element<String>("blockStatus", isOptional = true)
        element<String>("blockFailReason", isOptional = true)
        element<String>("blockedUserId", isOptional = true)
        element<String>("targetType", isOptional = true)
        element<String>("targetId", isOptional = true)
        element<String>("targetAuthorId", isOptional = true)
    }

    private fun lenientBoolean(obj: JsonObject, key: String): Boolean? {
        // Objects and arrays fail the cast and read as absent. JsonNull is itself a JsonPrimitive,
        // so the next line is needed to stop it from reaching content.
        val elem = obj[key] as? JsonPrimitive ?: return null
        if (elem is JsonNull) return null
        // 先按真正的 JSON boolean 取；不是布尔的话，再兼容把它序列化成字符串（如 "true"/"false"）的情况。
        elem.booleanOrNull?.let { return it }
        // Trims and lowercases before matching, so " TRUE " gives true, "0" gives false, and
        // anything else, such as "yes", gives null rather than an error.
        val content = elem.content.trim().lowercase()
        return when (content) {
            "true", "1" -> true
            "false", "0" -> false
            else -> null
        }
    }

    private fun lenientString(obj: JsonObject, key: String): String? {
        val elem = obj[key] as? JsonPrimitive ?: return null
        if (elem is JsonNull) return null
        // Numbers and booleans come back as their text, so 123 becomes "123".
        return elem.content
    }

    override fun deserialize(decoder: Decoder): ContentReportApiData {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("ContentReportApiData 仅支持 JSON 解码")
        // A root that is an array or a primitive yields a default instance instead of failing.
        val obj = jsonDecoder.decodeJsonElement() as? JsonObject
            ?: return ContentReportApiData()
        // Blank values count as missing for the two status fields only: reportStatus "  " becomes
        // "success" and blockStatus "" becomes "none", while the other fields keep blanks and only
        // turn null into "".
        return ContentReportApiData(
            success = lenientBoolean(obj, "success"),
            reportStatus = lenientString(obj, "reportStatus")?.takeIf { it.isNotBlank() } ?: "success",
            blockStatus = lenientString(obj, "blockStatus")?.takeIf { it.isNotBlank() } ?: "none",
            blockFailReason = lenientString(obj, "blockFailReason").orEmpty(),
            blockedUserId = lenientString(obj, "blockedUserId").orEmpty(),
            targetType = lenientString(obj, "targetType").orEmpty(),
            targetId = lenientString(obj, "targetId").orEmpty(),
            targetAuthorId = lenientString(obj, "targetAuthorId").orEmpty(),
        )
    }

    override fun serialize(encoder: Encoder, value: ContentReportApiData) {
        val jsonEncoder = encoder as? JsonEncoder
            ?: throw SerializationException("ContentReportApiData 仅支持 JSON 编码")
        val obj = buildJsonObject {
            // Null success is omitted, not written as JSON null; decoding either form gives null
            // again.
            value.success?.let { put("success", it) }
            put("reportStatus", value.reportStatus)
            put("blockStatus", value.blockStatus)
            put("blockFailReason", value.blockFailReason)
            put("blockedUserId", value.blockedUserId)
            put("targetType", value.targetType)
            put("targetId", value.targetId)
            put("targetAuthorId", value.targetAuthorId)
        }
        jsonEncoder.encodeJsonElement(obj)
    }
}
