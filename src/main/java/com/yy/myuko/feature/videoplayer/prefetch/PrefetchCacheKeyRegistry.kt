package com.yy.myuko.feature.videoplayer.prefetch

import com.yy.myuko.feature.videoplayer.orchestrator.EpisodeTag
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks the prefetch state of each cache key per episode tag.
 */
class PrefetchCacheKeyRegistry {
    /**
     * Per-tag maps are immutable and replaced whole inside compute calls, so each update is atomic
     * per tag.
     */
    private val cacheKeyStatesByTag = ConcurrentHashMap<EpisodeTag, Map<String, PrefetchCacheKeyState>>()

    fun beginPrefetch(tag: EpisodeTag, cacheKey: String) {
        // Overwrites any earlier state for the key, including an eviction request.
        cacheKeyStatesByTag.compute(tag) { _, states ->
            states.orEmpty() + (cacheKey to PrefetchCacheKeyState.InFlight)
        }
    }

    fun completePrefetch(tag: EpisodeTag, cacheKey: String): Boolean {
        var canWriteCache = false
        // Returns true only when the key was still InFlight. A tag whose map becomes empty is
        // removed.
        cacheKeyStatesByTag.computeIfPresent(tag) { _, states ->
            if (states[cacheKey] == PrefetchCacheKeyState.InFlight) {
                canWriteCache = true
                (states - cacheKey).ifEmpty { null }
            } else {
                states
            }
        }
        return canWriteCache
    }

    fun evictIfRequested(tag: EpisodeTag, cacheKey: String, removeResource: () -> Unit) {
        cacheKeyStatesByTag.computeIfPresent(tag) { _, states ->
            if (states[cacheKey] == PrefetchCacheKeyState.EvictionRequested) {
                // Runs inside computeIfPresent while the tag's entry is locked, so it must not
                // call back into this registry.
                removeResource()
                (states - cacheKey).ifEmpty { null }
            } else {
                states
            }
        }
    }

    /** The prefetch path keys entries by the episode tag's string form. */
    fun beginPrefetch(videoId: String, cacheKey: String) = beginPrefetch(EpisodeTag(videoId), cacheKey)

    fun completePrefetch(videoId: String, cacheKey: String): Boolean = completePrefetch(EpisodeTag(videoId), cacheKey)

    fun evictIfRequested(videoId: String, cacheKey: String, removeResource: () -> Unit) =
        evictIfRequested(EpisodeTag(videoId), cacheKey, removeResource)
}

/** A cache key's prefetch state: being written, or asked to be evicted once the write ends. */
enum class PrefetchCacheKeyState { InFlight, EvictionRequested }
