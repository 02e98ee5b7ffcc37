package com.yy.myuko.core.ui.foundation.widgets

import coil3.memory.MemoryCache
import java.util.Collections

/**
 * Remembers which covers have already been shown, and under which memory-cache key, so that a
 * cover shown before can use its cached bitmap as placeholder and skip the fade-in.
 */
object CoverFadeMemory {
    private const val MAX_ENTRIES = 512

    private val shown: MutableMap<String, MemoryCache.Key?> = Collections.synchronizedMap(
        object : LinkedHashMap<String, MemoryCache.Key?>(64, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, MemoryCache.Key?>?): Boolean =
                size > MAX_ENTRIES
        },
    )

    /** Stable key of a model (signature parameters dropped), null for blank or missing models. */
    fun keyOf(model: Any?): String? {
        val raw = model?.toString()
        if (raw.isNullOrBlank()) return null
        return stableImageCacheKey(raw)
    }

    fun wasShown(key: String?): Boolean = key != null && shown.containsKey(key)

    fun markShown(key: String?, memoryCacheKey: MemoryCache.Key?) {
        if (key == null) return
        shown[key] = memoryCacheKey
    }

    /** The memory-cache key under which [data] was last shown, or null. */
    fun placeholderMemoryCacheKeyOf(data: Any?): MemoryCache.Key? = keyOf(data)?.let { shown[it] }
}
