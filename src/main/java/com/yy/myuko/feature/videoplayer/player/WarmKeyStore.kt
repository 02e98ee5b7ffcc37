/*
 * An in-memory, one-shot store of small key bodies. put stores a copy stamped with the caller's
 * nowMs, and take removes the entry and returns it only if its age is within the TTL. Both depend
 * on callers passing times from the same clock.
 */
package com.yy.myuko.feature.videoplayer.player

import java.util.concurrent.ConcurrentHashMap

/**
 * 密钥体的进程内短缓存：按 keyUri 存放，最多 [MAX_ENTRIES] 条，存放超过 [TTL_MS] 视为过期。
 */
internal object WarmKeyStore {

    class Entry(val bytes: ByteArray, val storedAtMs: Long)

    /** 超过此长度的密钥体不缓存 */
    private const val MAX_KEY_BYTES = 64

    private const val MAX_ENTRIES = 4
    private const val TTL_MS = 120_000L

    private val entries = ConcurrentHashMap<String, Entry>()

    /** 清掉已过期（或存放时刻晚于 [nowMs]）的条目 */
    private fun prune(nowMs: Long) {
        // The range check also drops entries with negative age, for example storedAtMs 5000
        // against nowMs 3000.
        entries.entries.removeAll { nowMs - it.value.storedAtMs !in 0..TTL_MS }
    }

    /** 存入密钥体的副本；同 keyUri 覆盖；满则先移除存放时刻最早的一条。空或超长的体不存，返回 false。 */
    fun put(keyUri: String, bytes: ByteArray, nowMs: Long): Boolean {
        if (bytes.isEmpty() || bytes.size > MAX_KEY_BYTES) return false
        prune(nowMs)
        if (entries.size >= MAX_ENTRIES && !entries.containsKey(keyUri)) {
            // The oldest entry is evicted only when a new key would exceed 4 entries. remove(key,
            // value) leaves alone an entry that was replaced concurrently.
            entries.entries.minByOrNull { it.value.storedAtMs }?.let { entries.remove(it.key, it.value) }
        }
        entries[keyUri] = Entry(bytes.copyOf(), nowMs)
        return true
    }

    /** 取出并删除；没有或已过期返回 null */
    fun take(keyUri: String, nowMs: Long): ByteArray? {
        val entry = entries.remove(keyUri) ?: return null
        // The entry is already removed, so an expired body is discarded rather than left in the
        // map.
        return entry.bytes.takeIf { nowMs - entry.storedAtMs in 0..TTL_MS }
    }
}
