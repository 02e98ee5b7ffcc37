package com.yy.myuko.feature.videoplayer.prefetch

import com.yy.myuko.feature.videoplayer.orchestrator.EpisodeTag

/** Prefetches the start of an episode's candidate URL into the prefetch cache. */
interface Prefetcher {
    suspend fun prefetch(tag: EpisodeTag, candidateUrl: String)

    /** Drops what this prefetcher holds. */
    fun evictAll()
}
