/*
 * Stores three cast-related memories in one named settings store: a per-device, per-day entry hint
 * record, a one-time first-success-guide flag, and a short most-recent-first list of devices used
 * before. Each call reads the stored JSON, decides, and writes the whole value back. Nothing is
 * cached in memory, so every call sees the store's current state. The day key and the last-seen
 * clock are constructor parameters, so both can be fixed from outside.
 */
package com.yy.myuko.shared.data.cast

import com.russhwolf.settings.Settings
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.CastDeviceMemory
import com.yy.myuko.shared.domain.cast.RememberedCastDevice
import com.yy.myuko.shared.domain.cast.castCapabilities

import kotlin.time.Clock

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * [CastDeviceMemory] 的持久化实现：用 multiplatform-settings 存本地偏好，
 * kotlinx-serialization-json 负责 Map/List 编解码，Kermit 负责解析失败的日志记录。
 *
 * 三项记忆：入口提示记录是 Map<deviceId, day>，首次成功引导是一次性布尔标记，
 * 曾用设备是最近 [maxRemembered] 台的有序列表。解析失败一律按"空"记录恢复。
 */
class CastDeviceMemoryImpl(
    factory: Settings.Factory,
    private val json: Json = Json { ignoreUnknownKeys = true },
    private val todayKey: () -> String = ::currentDateKey,
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : CastDeviceMemory {
    private val settings: Settings = factory.create(SETTINGS_NAME)
    private val log = logger("CastDeviceMemory")

    // Returns true at most once per device per local day. A true result also records today, so a
    // later call on the same day returns false.
    override fun consumeEntryHint(deviceId: String): Boolean {
        val today = todayKey()
        val dates =
            settings.getStringOrNull(KEY_ENTRY_HINT)?.let { raw ->
                json
                    .runCatching { decodeFromString(MapSerializer(String.serializer(), String.serializer()), raw) }
                    .getOrElse { cause ->
                        log.e(cause) { "投屏入口提示日期无法解析，按空记录恢复" }
                        // A corrupt value counts as no history, so the hint is shown and the next
                        // write replaces the bad value.
                        emptyMap()
                    }
            } ?: emptyMap()
        // Only an exact match with today's key suppresses the hint. A record from an earlier day
        // is overwritten below.
        if (dates[deviceId] == today) return false
        // 顺手裁剪最旧记录：每台设备一天一条，保留近期即足以判断"今天已提示"。
        val updated = (dates - deviceId + (deviceId to today)).entries
            .toList()
            .takeLast(HINT_HISTORY)
            .associate { it.key to it.value }
        // Removing the device and adding it again moves it to the end of the insertion-ordered
        // map. That way takeLast keeps the 32 most recently hinted devices: with 32 stored, adding
        // a 33rd drops the first entry.
        settings.putString(KEY_ENTRY_HINT, json.encodeToString(MapSerializer(String.serializer(), String.serializer()), updated))
        return true
    }

    override fun consumeFirstSuccessGuide(): Boolean {
        // The flag is never cleared here, so this returns true exactly once per store.
        if (settings.getBoolean(KEY_FIRST_SUCCESS_GUIDE, false)) return false
        settings.putBoolean(KEY_FIRST_SUCCESS_GUIDE, true)
        return true
    }

    override fun remember(device: DeviceInfo) {
        val capabilities = device.castCapabilities()
        val entry =
            RememberedCastDevice(
                id = device.id,
                friendlyName = device.friendlyName,
                manufacturer = device.manufacturer,
                modelName = device.modelName,
                canQueryProgress = capabilities.canQueryProgress,
                canControlVolume = capabilities.canControlVolume,
                lastSeenEpochMillis = nowMillis(),
            )
        // 同一设备复扫：旧条目按 id（或 locationUrl）去重，再把新条目顶到首位，超额从尾部裁剪（列表天然最近优先）。
        val merged =
            (listOf(entry) + rememberedDevices().filterNot { it.id == device.id || it.id == device.locationUrl })
                .take(maxRemembered)
                .map { it.toStored() }
        settings.putString(KEY_REMEMBERED, json.encodeToString(merged))
    }

    override fun rememberedDevices(): List<RememberedCastDevice> {
        // The list is re-sorted by last-seen time and capped again on read, so its order does not
        // depend on how it was written.
        val raw = settings.getStringOrNull(KEY_REMEMBERED) ?: return emptyList()
        return json
            .runCatching { decodeFromString(ListSerializer(StoredCastDevice.serializer()), raw) }
            .getOrElse { cause ->
                log.e(cause) { "投屏设备记录无法解析，按空记录恢复" }
                emptyList()
            }
            .map(StoredCastDevice::toDomain)
            .sortedByDescending { it.lastSeenEpochMillis }
            .take(maxRemembered)
    }

    private companion object {
        internal const val maxRemembered: Int = 5

        internal const val SETTINGS_NAME: String = "castSettings"

        internal const val KEY_ENTRY_HINT: String = "entryHintDates"

        internal const val KEY_FIRST_SUCCESS_GUIDE: String = "firstSuccessGuideShown"

        internal const val KEY_REMEMBERED: String = "rememberedDevices"

        private const val HINT_HISTORY = 32
    }
}

/** 本地日期键：按系统时区取当天日期，用来判断"今天是否已提示过"。 */
private fun currentDateKey(): String =
    Clock.System
        .now()
        .toLocalDateTime(TimeZone.currentSystemDefault())
        .date
        .toString()
