/*
 * Stores danmaku display preferences for an Okio-backed DataStore as pretty-printed JSON. Writes
 * always normalize the blocked-word list before encoding. Reads return defaults for a blank file.
 * Otherwise they try a strict decode of the current schema and, only on a SerializationException,
 * fall back to a lenient per-field decode that also maps legacy enum names to numbers. Both read
 * paths normalize blocked words again, so callers get the same form whatever the file holds.
 */
package com.yy.myuko.shared.data.danmaku.local

import androidx.datastore.core.okio.OkioSerializer
import co.touchlab.kermit.Logger
import com.yy.myuko.shared.data.danmaku.model.DanmakuPreferences
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordPolicy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import okio.BufferedSink
import okio.BufferedSource

class DanmakuPreferencesSerializer(
    private val json: Json = Json {
        /**
         * Lets the strict decode succeed when the file carries keys the current model does not
         * declare, instead of dropping into the legacy path.
         */
        ignoreUnknownKeys = true
        /**
         * Every field is written even when it equals its default, so the file always lists the
         * full current set of keys.
         */
        encodeDefaults = true
        prettyPrint = true
    },
) : OkioSerializer<DanmakuPreferences> {

    private val logger: Logger = com.yy.myuko.core.platform.logger("DanmakuPreferencesSerializer")

    override val defaultValue: DanmakuPreferences
        get() = DanmakuPreferences()

    override suspend fun readFrom(source: BufferedSource): DanmakuPreferences {
        val raw = source.readUtf8()
        // Empty or whitespace-only content is treated as a fresh store rather than as corrupt
        // JSON.
        if (raw.isBlank()) return defaultValue
        return decodeFromString(raw)
    }

    override suspend fun writeTo(t: DanmakuPreferences, sink: BufferedSink) {
        // 写入前归一化屏蔽词。
        val normalized = t.copy(
            blockedWords = DanmakuBlockedWordPolicy.normalize(t.blockedWords),
        )
        // The normalized copy is what gets persisted, so the stored blocked words already match
        // what decodeFromString returns.
        sink.writeUtf8(json.encodeToString(DanmakuPreferences.serializer(), normalized))
    }

    /**
     * 解码已持久化的弹幕偏好。
     *
     * 双轨策略：
     * 1. 优先尝试用当前 [DanmakuPreferences] 直接解码。
     * 2. 失败再走 [legacyDecode] 的**按字段、宽松**解码：单个字段缺失/类型偏差
     *    只影响该字段（取默认值），不会连累其它可读偏好一起丢失。
     *
     * 两条路径的结果都会对屏蔽词做归一化。
     */
    internal fun decodeFromString(text: String): DanmakuPreferences {
        // Only SerializationException triggers the fallback; any other exception from the strict
        // decode propagates to the caller.
        val decoded = try {
            json.decodeFromString(DanmakuPreferences.serializer(), text)
        } catch (e: SerializationException) {
            legacyDecode(text)
        }
        // Normalizing here covers legacy-decoded and hand-edited files that never passed through
        // writeTo.
        return decoded.copy(blockedWords = DanmakuBlockedWordPolicy.normalize(decoded.blockedWords))
    }

    /**
     * 宽松解码兼容旧版本字段。所有字段按需取、缺失/类型偏差取默认，单点失败不影响其它字段。
     *
     * 旧文件可能用名称存枚举（如 `"fontSize":"MEDIUM"`、`"displayArea":"HALF"`），
     * 必须经映射迁移到数值，否则会被误当成数字解析失败。
     */
    private fun legacyDecode(raw: String): DanmakuPreferences {
        val root = try {
            // Parses into a generic tree so each key can be read independently of the model's
            // types.
            json.decodeFromString(JsonObject.serializer(), raw)
        } catch (e: SerializationException) {
            // 根本不是 JSON，无可迁移
            logger.w { "弹幕偏好文件损坏, 重置为默认值: ${e.message}" }
            // Reached when the text is not a JSON object at all, for example an array or truncated
            // text, so nothing can be salvaged.
            return defaultValue
        }

        fun JsonElement?.boolOr(default: Boolean): Boolean =
            (this as? JsonPrimitive)?.booleanOrNull ?: default

        fun JsonElement?.floatOr(default: Float): Float =
            (this as? JsonPrimitive)?.floatOrNull ?: default

        fun JsonElement?.stringOr(default: String): String =
            (this as? JsonPrimitive)?.contentOrNull ?: default

        // A JSON null is a primitive with null content, so it also falls back to the given
        // default.
        fun JsonElement?.stringOrNullOr(default: String?): String? =
            (this as? JsonPrimitive)?.contentOrNull ?: default

        // A non-array yields null, so the caller uses the default; non-primitive and null elements
        // inside the array are dropped.
        fun JsonElement?.stringList(): List<String>? = (this as? JsonArray)?.mapNotNull {
            (it as? JsonPrimitive)?.contentOrNull
        }

        return DanmakuPreferences(
            enabled = root["enabled"].boolOr(defaultValue.enabled),
            opacity = root["opacity"].floatOr(defaultValue.opacity),
            fontSizeSp = root["fontSizeSp"].floatOr(
                root["fontSize"].stringOrMapped(LEGACY_FONT_SIZE_SP) ?: defaultValue.fontSizeSp,
            ),
            displayArea = root["displayArea"].floatOr(
                root["displayArea"].stringOrMapped(LEGACY_DISPLAY_AREA) ?: defaultValue.displayArea,
            ),
            speedDpPerSecond = root["speedDpPerSecond"].floatOr(defaultValue.speedDpPerSecond),
            blockedWords = root["blockedWords"].stringList() ?: defaultValue.blockedWords,
            blockedWordsEnabled = root["blockedWordsEnabled"].boolOr(defaultValue.blockedWordsEnabled),
            sendColorHex = root["sendColorHex"].stringOr(defaultValue.sendColorHex),
            pendingUpload = root["pendingUpload"].boolOr(defaultValue.pendingUpload),
            pendingUploadOwner = root["pendingUploadOwner"].stringOrNullOr(defaultValue.pendingUploadOwner),
            activeOwnerKey = root["activeOwnerKey"].stringOrNullOr(defaultValue.activeOwnerKey),
            pendingDeviceWordsMigration = root["pendingDeviceWordsMigration"].boolOr(defaultValue.pendingDeviceWordsMigration),
            pendingDeviceWords = root["pendingDeviceWords"].stringList() ?: defaultValue.pendingDeviceWords,
        )
    }

    /**
     * 若该字段是字符串（旧名称枚举），经映射转成数值；未命中映射或非原始值时返回 null（交由调用方取默认）。
     */
    private fun JsonElement?.stringOrMapped(map: Map<String, Float>): Float? {
        val primitive = this as? JsonPrimitive ?: return null
        val name = primitive.contentOrNull ?: return null
        // Uppercasing makes the lookup case-insensitive; names missing from the map yield null, so
        // the caller's default applies.
        return map[name.uppercase()]
    }

    private companion object {
        val LEGACY_DISPLAY_AREA = mapOf("FULL" to 1f, "THREEQUARTERS" to 0.75f, "HALF" to 0.5f)
        val LEGACY_FONT_SIZE_SP = mapOf("SMALL" to 14f, "MEDIUM" to 18f, "LARGE" to 22f)
    }
}
