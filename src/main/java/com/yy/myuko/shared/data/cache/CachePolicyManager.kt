/*
 * Keeps the cache switch configuration and the clear callbacks registered for each cache name in
 * step. Config maps are filtered to `cache.*` keys, persisted, parsed into a CacheSwitchTable and
 * installed into CachePolicy, together with the registered caches still waiting to be cleared.
 * Each cache name's last handled global and own clearTag are stored in Settings. A failed clear
 * records no tag, so it runs again on the next pass. Callbacks should be registered before
 * installPersisted or onConfigs, because pending and clears cover only names already in `clears`.
 */
package com.yy.myuko.shared.data.cache

import com.russhwolf.settings.Settings
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 缓存开关配置的处理器：持久化 `cache.*` 配置、安装开关表，并按 clearTag 执行 [register] 登记的清理。
 * 清理成功后记下已处理的 clearTag，失败不记 → 下次重放。
 *
 * [onConfigs] 与 [applyClearTags] 经同一 mutex 互斥，避免 read-modify-write 丢写与交错。
 */
class CachePolicyManager(
    factory: Settings.Factory,
    private val log: (String) -> Unit = {},
    private val onPurged: (String) -> Unit = CachePolicy::notifyPurged,
) {
    private val settings = factory.create("cachePolicy")
    // Keyed by cache name; registering the same name again replaces its callback.
    private val clears = mutableMapOf<String, suspend () -> Unit>()
    /** 串行化 [onConfigs] 与 [applyClearTags]。 */
    private val mutex = Mutex()
    // The last installed table. onConfigs reads it before replacing it to find caches that were
    // just disabled.
    @Volatile private var current: CacheSwitchTable = CacheSwitchTable.EMPTY

    /** 记录某 cache 已处理过的 clearTag 的 key；suffix 为 "all"（全局）或 "own"（自身）。 */
    private fun appliedKey(name: String, suffix: String): String =
        "v1:applied:$name:$suffix"

    /**
     * 落一份新解析的开关表：算已登记且需清的 pending → [CachePolicy.install]。
     */
    private fun install(current: CacheSwitchTable) {
        this.current = current
        // A cache registered after this call does not enter pending until the next install.
        val pending = clears.keys.filterTo(mutableSetOf()) { name -> needsClear(name, current) }
        CachePolicy.install(current, pending)
    }

    private fun needsClear(name: String, t: CacheSwitchTable): Boolean {
        val all = t.allClearTag
        val own = t.of(name).clearTag
        // For example, if allClearTag is "x" and the stored "all" tag is null, the cache needs
        // clearing. After "x" is recorded, it does not until the tag changes. A blank tag never
        // triggers a clear.
        return (all.isNotBlank() && all != settings.getStringOrNull(appliedKey(name, "all")))
                || (own.isNotBlank() && own != settings.getStringOrNull(appliedKey(name, "own")))
    }

    // A missing or undecodable value yields an empty map, so the parsed table holds no settings.
    private fun readPersisted(): Map<String, String> =
        settings.getStringOrNull(KEY_CONFIGS)
            ?.let { runCatching { json.decodeFromString(MAP_SERIALIZER, it) }.getOrNull() }
            ?: emptyMap()

    // Blank tags are not written, so the previously recorded tag is kept.
    private fun recordApplied(name: String, t: CacheSwitchTable) {
        t.allClearTag.takeIf { it.isNotBlank() }?.let {
            settings.putString(appliedKey(name, "all"), it)
        }
        t.of(name).clearTag.takeIf { it.isNotBlank() }?.let {
            settings.putString(appliedKey(name, "own"), it)
        }
    }

    /**
     * 按 [table] 判每个已登记 cache 是否需清（或在 [justDisabled] 中）→ 清空落定后再 [recordApplied]
     * （仅 needsClear 时；失败不记→下次重放）、[CachePolicy.markCleared] 解 pending 并通知。
     */
    private suspend fun runClears(table: CacheSwitchTable, justDisabled: Set<String> = emptySet()) {
        for ((name, doClear) in clears) {
            val needsClear = needsClear(name, table)
            var cleared = false
            var failed = false
            // A just-disabled cache is cleared even without a new tag, but no tag is recorded for
            // it.
            if (needsClear || name in justDisabled) {
                try {
                    doClear()
                    if (needsClear) {
                        recordApplied(name, table)
                    }
                    CachePolicy.markCleared(name)
                    onPurged(name)
                    cleared = true
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    failed = true
                }
            }
            // Logged for every registered cache, including ones not attempted.
            log("CachePolicy event=applied name=$name enabled=${table.of(name).enabled} cleared=$cleared${if (failed) " failed=true" else ""}")
        }
    }

    /** 按当前开关表补擦需清的已登记缓存。 */
    suspend fun applyClearTags() = mutex.withLock { runClears(current) }

    /**
     * 冷启：从本地持久的上次配置解析一张开关表、落进内存。
     */
    fun installPersisted() = install(CacheSwitchTable.parse(readPersisted()))

    /**
     * 新配置下发：仅持久化 `cache.*` 子集，切表（[install]），
     * 再清理需清或本次刚被关闭的 cache（[runClears]）。
     */
    suspend fun onConfigs(map: Map<String, String>) = mutex.withLock {
        // Only `cache.*` keys are persisted and parsed; all other keys are dropped.
        val persisted = map.filterKeys { it.startsWith("cache.") }
        // 落盘 best-effort：失败不影响本次切表与清理。
        runCatching { settings.putString(KEY_CONFIGS, json.encodeToString(MAP_SERIALIZER, persisted)) }
        val old = current
        install(CacheSwitchTable.parse(persisted))
        // For example, a cache that was enabled in the old table and disabled in the new one is
        // cleared once here.
        val justDisabled = clears.keys.filterTo(mutableSetOf()) { old.of(it).enabled && !current.of(it).enabled }
        runClears(current, justDisabled)
    }

    fun register(name: String, clear: suspend () -> Unit) {
        clears[name] = clear
    }

    companion object {
        private const val KEY_CONFIGS = "v1:configs"
        private val MAP_SERIALIZER = MapSerializer(String.serializer(), String.serializer())
        private val json = Json { ignoreUnknownKeys = true }
    }
}
