/*
 * A process-wide in-memory cache from key URI to key bytes, held in a ConcurrentHashMap, with the
 * clock passed in on each call. Bytes are copied on the way in and on the way out, so callers
 * cannot change what is stored.
 */
package com.yy.myuko.feature.videoplayer.player

import java.util.concurrent.ConcurrentHashMap

/**
 * 按 key URI 缓存密钥字节的内存缓存：条目存入后 10 分钟内有效，最多 16 条，单条 1~64 字节。
 * 有效期按 0 <= age <= 600000 毫秒判断，时钟回退（负 age）视为过期。
 */
internal object GatewayKeyCache {

    class Entry(val bytes: ByteArray, val storedAtMs: Long)

    private val entries = ConcurrentHashMap<String, Entry>()

    /**
     * 读取 key：未命中/已过期→null，过期条目顺手移除。命中时返回副本。
     */
    fun get(keyUri: String, nowMs: Long): ByteArray? {
        val entry = entries[keyUri] ?: return null
        val age = nowMs - entry.storedAtMs
        /**
         * Example: an entry stored at 1,000 ms is returned up to 601,000 ms and removed at 601,001
         * ms.
         */
        if (age in 0L..600_000L) {
            return entry.bytes.copyOf()
        }
        /**
         * The two-argument remove drops only this entry, so a newer value stored meanwhile for the
         * same URI is kept.
         */
        entries.remove(keyUri, entry)
        return null
    }

    /** 存放 key：长度为 0 或超过 64 字节时不存并返回 false；否则清掉过期条目、必要时驱逐，再存副本。 */
    fun put(keyUri: String, bytes: ByteArray, nowMs: Long): Boolean {
        if (bytes.isEmpty() || bytes.size > 64) return false
        // 先清掉已过期条目，再看容量
        entries.entries.removeAll {
            val age = nowMs - it.value.storedAtMs
            !(age in 0L..600_000L)
        }
        // Replacing an existing key never evicts; only a new key arriving when 16 entries are held
        // evicts the one with the oldest storedAtMs.
        if (entries.size >= 16 && !entries.containsKey(keyUri)) {
            // 已满且是新 key：驱逐存入最早的条目
            entries.entries.minByOrNull { it.value.storedAtMs }?.let { entries.remove(it.key, it.value) }
        }
        entries[keyUri] = Entry(bytes.copyOf(), nowMs)
        return true
    }
}
