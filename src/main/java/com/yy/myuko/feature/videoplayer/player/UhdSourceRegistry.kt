/*
 * A process-wide set of UHD keys guarded by one lock. isUhd matches exact keys, or, for URIs that
 * are not http(s), registered keys starting with '/' found inside the URI.
 */
package com.yy.myuko.feature.videoplayer.player

import java.util.LinkedHashSet

/**
 * UHD 源登记表（进程级）：[UhdSourceRegistry.mark] 登记或撤销一个键，[UhdSourceRegistry.isUhd] 查询。
 * 最多保留 [CAPACITY] 条，超出时丢弃最早登记的。
 */
object UhdSourceRegistry {
    private const val CAPACITY = 256
    private val keys = LinkedHashSet<String>()
    private val lock = Any()

    fun mark(key: String, uhd: Boolean) {
        if (key.isBlank()) return
        synchronized(lock) {
            // Removing first means re-marking moves the key to the newest end, and marking false
            // just unregisters it.
            keys.remove(key)
            if (uhd) {
                keys.add(key)
                // first() is the oldest insertion, so trimming evicts the oldest until at most 256
                // remain.
                while (keys.size > CAPACITY) keys.remove(keys.first())
            }
        }
    }

    /** 键直接命中；或 [uri] 不是 http(s) URL 且包含某个以 `/` 开头的已登记键。 */
    fun isUhd(uri: String): Boolean {
        if (uri.isBlank()) return false
        synchronized(lock) {
            if (uri in keys) return true
            if (uri.startsWith("http://") || uri.startsWith("https://")) return false
            return keys.any { it.startsWith("/") && uri.contains(it) }
        }
    }
}
