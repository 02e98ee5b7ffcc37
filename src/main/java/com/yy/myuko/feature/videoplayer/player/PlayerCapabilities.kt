package com.yy.myuko.feature.videoplayer.player

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.tallator.mediamp.MediampPlayer

/** A player that tells what kind of error stopped it. */
interface PlayerErrorKindAware {
    val lastErrorKind: StateFlow<PlayerErrorKind>
}

/** A player that keeps the details of its last error for diagnostics. */
interface PlayerErrorDetailsAware {
    val lastErrorDetails: StateFlow<PlayerErrorDetails?>
}

/** A player that reports errors seen on requests that were already replaced. */
interface PlayerStaleRequestErrorAware {
    val staleRequestErrors: SharedFlow<StaleRequestError>
}

/** A player that reports each failed media load. */
interface PlayerLoadFailureAware {
    val loadFailures: SharedFlow<PlayerLoadFailure>
}

/** A player whose source URLs can be rewritten (old URL → new URL) while it plays. */
interface PlaybackSourceRewriter {
    fun submitSourceRewrites(rewrites: Map<String, String>)
}

/** A player that can take a source URL with renewed credentials without restarting the session. */
interface PlayerCredentialRefreshAware {
    fun refreshSource(mediaUrl: String)

    fun beginSourceRenewal()

    fun endSourceRenewal(renewed: Boolean)
}

/** A player that can change quality without a visible restart. */
interface PlayerSeamlessQualitySwitchAware {
    /** False when the switch is declined and the session is left as it was. */
    fun switchQualitySeamlessly(
        mediaUrl: String,
        atElapsedMs: Long,
        opaque: Boolean,
        requestQualityLabel: String?,
    ): Boolean

    /** Segment durations (s) of [mediaUrl]'s timeline, read through the player's gateway; null if none. */
    suspend fun prepareSeamlessSwitchTimeline(mediaUrl: String): List<Double>?

    /** Segment durations (s) of [mediaUrl] that the player already knows; null if none. */
    fun currentSegmentDurationsSec(mediaUrl: String): List<Double>?

    fun markNextSeekAsQualitySwitch()
}

/** A player that can limit its next start to a single startup round. */
interface SingleStartupRoundAware {
    fun armSingleStartupRound(
        sourceUri: String,
        singleStartupRoundStallCapMs: Long?,
        singleStartupRoundPinRendered: Boolean,
    )

    fun armSlowStartHostCheck(sourceUri: String)
}

/** Where a seek ended up. */
enum class SeekConfirmationResult { Confirmed, Superseded, Failed }

/** A player that can tell when a seek has landed. */
interface SeekConfirmationPlayer {
    suspend fun seekToAndAwaitConfirmation(positionMillis: Long): SeekConfirmationResult
}

/** Marks the next seek as part of a quality switch, on players that tell seeks apart. */
fun MediampPlayer.markNextSeekAsQualitySwitch() {
    (this as? PlayerSeamlessQualitySwitchAware)?.markNextSeekAsQualitySwitch()
}

/**
 * Seeks and waits for the landing on players that can confirm it; other players seek and are
 * taken at their word.
 */
suspend fun MediampPlayer.seekToAndAwaitConfirmation(positionMillis: Long): SeekConfirmationResult {
    val confirming = this as? SeekConfirmationPlayer
    if (confirming != null) return confirming.seekToAndAwaitConfirmation(positionMillis)
    seekTo(positionMillis)
    return SeekConfirmationResult.Confirmed
}
