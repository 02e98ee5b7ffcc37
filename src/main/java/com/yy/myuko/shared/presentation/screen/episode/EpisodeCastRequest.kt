package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.PlayableKey

/** What was playing when casting was asked for; a request only counts while this is unchanged. */
internal data class EpisodeCastIdentity(
    val videoId: String,
    val loadEpoch: Int,
    val playbackAttemptEpoch: Long,
    val selection: EpisodeSelection,
    val playableKey: PlayableKey,
)

/**
 * A request to cast the playing episode. [epoch] is the cast request epoch of the episode state at
 * creation; [startPositionMs] is the local position to continue from and [proceed] tells whether the
 * cast entry gate let the request through.
 */
class EpisodeCastRequest internal constructor(
    val epoch: Long,
    internal val identity: EpisodeCastIdentity,
    val startPositionMs: Long? = null,
    val proceed: Boolean = false,
)
