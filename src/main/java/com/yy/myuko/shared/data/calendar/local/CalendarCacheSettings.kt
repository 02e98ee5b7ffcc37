package com.yy.myuko.shared.data.calendar.local

import com.russhwolf.settings.Settings
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.calendar.model.CalendarVideoResponseData
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.serialization.json.Json

/**
 * 日历视频状态响应的本地缓存。"payload（整个响应 JSON）+ 独立 savedAtMs"分 key 写入，
 * key 含 ownerKey 与播放日期，按用户隔离。ownerKey 映射见 [ownerKeyOf]。
 *
 * 存 v2 key（"v2:" 前缀）；构造时 best-effort 清理 v1 前缀遗留条目。
 */
class CalendarCacheSettings(factory: Settings.Factory) {
    /**
     * This is a named store, so clearAll and the key scans touch only calendar entries.
     */
    private val settings: Settings = factory.create("calendarCache")

    init {
        // best-effort 清理 v1 前缀遗留（任何异常吞掉，不阻断构造）。
        runCatching {
            settings.keys
                .filter { it.startsWith(LEGACY_V1_CUT_PREFIX) }
                .forEach { settings.remove(it) }
        }
    }

    /**
     * 读该用户指定播放日期的缓存。无缓存或解码失败 → null。
     */
    fun read(ownerKey: String, playDate: String): CalendarVideoResponseData? {
        val raw = settings.getStringOrNull(dataKey(ownerKey, playDate)) ?: return null
        return runCatching {
            json.decodeFromString(CalendarVideoResponseData.serializer(), raw)
        }.getOrNull()
    }

    /** 缓存写入时刻；没有 → null。 */
    fun savedAtMs(ownerKey: String, playDate: String): Long? =
        settings.getLongOrNull(timeKey(ownerKey, playDate))

    /**
     * 写入响应；payload 与 savedAt 分 key 存储。
     */
    fun write(ownerKey: String, playDate: String, value: CalendarVideoResponseData) {
        settings.putString(dataKey(ownerKey, playDate), json.encodeToString(CalendarVideoResponseData.serializer(), value))
        // This is written after the payload. If this write is lost, the payload stays but isFresh
        // returns false.
        settings.putLong(timeKey(ownerKey, playDate), currentTimeMillis())
    }

    /**
     * 在 TTL 窗口内？savedAt 不可读 / 为负年龄（时钟被拨回）→ 视为过期。
     */
    fun isFresh(ownerKey: String, playDate: String, ttlMs: Long): Boolean {
        val savedAtMs = settings.getLongOrNull(timeKey(ownerKey, playDate)) ?: return false
        val age = currentTimeMillis() - savedAtMs
        // The range is inclusive. Saved at 1000, now 1500, ttl 500 gives age 500, which is still
        // fresh. Age 501, or any age below 0, is stale.
        return age in 0..ttlMs
    }

    /**
     * 清除该缓存中的全部条目；异常吞掉。
     */
    fun clearAll() {
        runCatching { settings.clear() }
    }

    /** 清除指定 ownerKey 的全部 dataKey/timeKey。 */
    fun clearOwner(ownerKey: String) {
        // The trailing colon keeps owner "user:4" from matching the keys of "user:42".
        val prefix = "$KEY_PREFIX$ownerKey:"
        runCatching {
            settings.keys
                .filter { it.startsWith(prefix) }
                .forEach { settings.remove(it) }
        }
    }

    /**
     * Example key: "v2:guest:<playDate>:data".
     */
    private fun dataKey(ownerKey: String, playDate: String) =
        "$KEY_PREFIX$ownerKey:$playDate:data"

    private fun timeKey(ownerKey: String, playDate: String) =
        "$KEY_PREFIX$ownerKey:$playDate:savedAt"

    companion object {
        private const val KEY_PREFIX = "v2:"

        /** v1 前缀遗留清理用，仅构造时 best-effort 枚举删除，不参与正常读写。 */
        private const val LEGACY_V1_CUT_PREFIX = "v1:"

        /** 未登录共享桶身份。 */
        private const val GUEST_OWNER_KEY = "guest"

        /**
         * Unknown fields in stored payloads are ignored instead of failing the decode.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * LoginState → 缓存 ownerKey：LoggedIn 且 userId 非空 → "user:<userId>"（userId 为空则 null）；
         * LoggedOut → guest 桶；Unknown → null。
         */
        fun ownerKeyOf(loginState: LoginState): String? = when (loginState) {
            is LoginState.LoggedIn -> loginState.userId?.takeIf { it.isNotBlank() }?.let { userOwner(it) }
            // Real users always get the "user:" prefix, so a userId of "guest" cannot share this
            // bucket.
            LoginState.LoggedOut -> GUEST_OWNER_KEY
            LoginState.Unknown -> null
        }

        /** 真实用户的 ownerKey："user:<userId>"。 */
        fun userOwner(userId: String): String = "user:$userId"
    }
}
