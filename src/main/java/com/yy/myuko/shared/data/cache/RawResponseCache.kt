/*
 * Stores serialized values in a Settings store as JSON envelopes that pair a write timestamp with
 * the payload's own JSON string. Callers build keys with the companion helpers, then call write,
 * read or readEntry with the same serializer; a missing key or a failed decode reads as null.
 * Owner keys share the prefix "v1:<ownerKey>:", so clearOwner can remove all of one owner's
 * entries in a single pass over the keys.
 */
package com.yy.myuko.shared.data.cache

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * HTTP 响应的版本化本地缓存 —— 账号资源键为 `v1:<ownerKey>:<name>`，全局资源键为 `v1:<name>`。
 *
 * - namespaced key + 快照信封（键内版本号 `v1`）；
 * - [clearOwner] 清掉某个所有者名下的全部缓存；
 * - 无过期参数，读回靠调用方按 [Entry.savedAt] 自行决定是否刷新；本缓存只管忠实存取。
 *
 * 字节存储走 [Settings]（由传入的工厂按 fileName 创建）；信封是 `{savedAt, json}` 的 JSON 字符串，
 * payload 由传入的序列化器序列化。损坏/结构变更的读一律 miss。
 *
 * [nowMillis] 构造注入可控时钟，用于写入时记录 savedAt。
 */
class RawResponseCache(
    factory: Settings.Factory,
    fileName: String,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
) {

    private val settings: Settings = factory.create(fileName)

    /** 读回快照 + 存入时刻。是否刷新由调用方按 [savedAt] 决定。 */
    data class Entry<T>(val savedAt: Long, val value: T)

    /** 清除某个所有者名下的全部缓存 */
    fun clearOwner(ownerKey: String) {
        // The trailing colon stops owner "user:12" from also clearing "v1:user:123:a", because
        // that key does not start with "v1:user:12:".
        removeByPrefix("v1:$ownerKey:")
    }

    companion object {
        /** 忽略未知字段的 JSON 实例，信封和 payload 共用。 */
        private val json = Json { ignoreUnknownKeys = true }

        /** 未登录或 userId 为空白时 null，登录按 userId 分桶。 */
        fun ownerKeyOf(state: LoginState): String? = when (state) {
            is LoginState.LoggedIn -> state.userId?.takeIf { it.isNotBlank() }?.let { "user:$it" }
            else -> null
        }

        /** 全局资源键：`v1:<name>`，与账号无关。 */
        fun globalKey(name: String): String = "v1:$name"

        fun ownerKey(ownerKey: String, name: String): String = "v1:$ownerKey:$name"
    }

    fun <T> read(key: String, serializer: KSerializer<T>): T? = readEntry(key, serializer)?.value

    fun <T> readEntry(key: String, serializer: KSerializer<T>): Entry<T>? {
        val raw = settings.getStringOrNull(key) ?: return null
        // A decode failure in either the envelope or the payload returns null, the same as a
        // missing key, and the stored string stays in place.
        return runCatching {
            val envelope = json.decodeFromString(Envelope.serializer(), raw)
            Entry(envelope.savedAt, json.decodeFromString(serializer, envelope.json))
        }.getOrNull()
    }

    fun <T> write(key: String, serializer: KSerializer<T>, value: T) {
        // The payload is encoded first and nested as a plain string, so the envelope can be
        // decoded without knowing T.
        val envelope = Envelope(nowMillis(), json.encodeToString(serializer, value))
        settings.putString(key, json.encodeToString(Envelope.serializer(), envelope))
    }

    fun remove(key: String) { settings.remove(key) }

    fun removeByPrefix(prefix: String) {
        // filter copies the matching keys into a list before any removal starts.
        settings.keys.filter { it.startsWith(prefix) }.forEach(settings::remove)
    }

    @Serializable
    data class Envelope(val savedAt: Long, val json: String)
}
