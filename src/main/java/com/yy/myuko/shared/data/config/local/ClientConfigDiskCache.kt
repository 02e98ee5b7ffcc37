/*
 * Keeps each owner's resolved config map in one Settings store under three prefixed keys: the map
 * as JSON, the save time and a stale flag. write sets all three and clears stale. read rebuilds
 * them and returns null when no map was ever written for that owner. markAllStale finds every
 * owner through its map key and sets the flag.
 */
package com.yy.myuko.shared.data.config.local

import com.russhwolf.settings.Settings
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * `config.resolve` 结果的磁盘拷贝，按 owner（userId 或 "guest"）分开保存；
 * [markAllStale] 之后读出的拷贝带 stale 标记，直到下一次 [write]。
 */
class ClientConfigDiskCache(
    factory: Settings.Factory,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /** 一份落盘的配置：写入时刻（epoch ms）与是否已失效。 */
    class Saved(
        val configs: Map<String, String>,
        val savedAt: Long,
        val stale: Boolean,
    )

    private val settings: Settings = factory.create(NAME)

    fun now(): Long = clock()

    fun write(owner: String, configs: Map<String, String>) {
        settings.putString(CONFIGS + owner, Json.encodeToString(mapSerializer, configs))
        settings.putLong(SAVED_AT + owner, now())
        settings.putBoolean(STALE + owner, false)
    }

    fun read(owner: String): Saved? {
        // Only the map key decides whether a copy exists. A missing savedAt reads as 0 and a
        // missing stale flag as false.
        val raw = settings.getStringOrNull(CONFIGS + owner) ?: return null
        return Saved(
            configs = Json.decodeFromString(mapSerializer, raw),
            savedAt = settings.getLong(SAVED_AT + owner, 0L),
            stale = settings.getBoolean(STALE + owner, false),
        )
    }

    fun markAllStale() {
        settings.keys.filter { it.startsWith(CONFIGS) }.forEach {
            // The owner is recovered by stripping the map prefix, e.g. configs.guest leads to
            // stale.guest. Owners without a map are never marked.
            settings.putBoolean(STALE + it.removePrefix(CONFIGS), true)
        }
    }

    private companion object {
        const val NAME = "client_config_cache"
        const val CONFIGS = "configs."
        const val SAVED_AT = "savedAt."
        const val STALE = "stale."
        val mapSerializer = MapSerializer(String.serializer(), String.serializer())
    }
}
