package com.yy.myuko.feature.videoplayer.orchestrator

/** The tag of one episode (`EpisodeViewModel.episodeTag(name, num)`), the key of players and prefetches. */
@JvmInline
value class EpisodeTag(val value: String) {
    override fun toString(): String = value
}
