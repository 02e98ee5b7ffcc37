package com.yy.myuko.shared.data.ad

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.ad.AdSlotConfig
import com.yy.myuko.shared.domain.ad.AdSlotsBootCache
import com.yy.myuko.shared.domain.ad.AdSlotsBootSnapshot
import kotlinx.serialization.json.Json

/**
 * 开机广告槽位快照的 Settings 实现：单条快照以 JSON 存于 `snapshot` 键下，
 * 通过注入的 `Settings.Factory` 创建存储。
 */
class AdSlotsBootCacheSettings(
    factory: Settings.Factory
) : AdSlotsBootCache {

    private val settings: Settings = factory.create("ad_boot_slots")

    override fun read(): AdSlotsBootSnapshot? {
        // The storage read itself is also guarded, so an exception from Settings yields null
        // rather than propagating.
        val raw = runCatching { settings.getStringOrNull(KEY) }.getOrNull() ?: return null
        val entry = runCatching { json.decodeFromString(AdSlotsBootEntry.serializer(), raw) }
            .getOrNull() ?: return null
        if (entry.version != 1) return null              // 版本不符当作无缓存
        return AdSlotsBootSnapshot(
            ownerUserId = entry.ownerUserId,
            savedAtEpochMs = entry.savedAtEpochMs,
            slots = entry.slots.map { it.toDomain() }
        )
    }

    override fun write(snapshot: AdSlotsBootSnapshot) {
        // This version must equal the value read checks; if only one side changes, every stored
        // snapshot reads as null.
        val entry = AdSlotsBootEntry(
            version = 1,
            ownerUserId = snapshot.ownerUserId,
            savedAtEpochMs = snapshot.savedAtEpochMs,
            slots = snapshot.slots.map { it.toEntry() }
        )
        settings.putString(KEY, json.encodeToString(AdSlotsBootEntry.serializer(), entry))
    }

    private companion object {
        private const val KEY = "snapshot"
        private val json = Json { ignoreUnknownKeys = true }
    }
}
