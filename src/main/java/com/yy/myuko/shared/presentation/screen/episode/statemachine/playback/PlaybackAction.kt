/*
 * Lists every message the playback state machine takes as one sealed interface, so handlers can
 * match them exhaustively. Objects carry no data, and data classes compare by their constructor
 * fields. SelectQuality and SubmitCoordinatedSeek are plain classes, so they compare by identity.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackSeekOrigin
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

import org.tallator.mediamp.features.AspectRatioMode

/**
 * Messages of the playback machine. The episode screen maps its own actions to these through
 * toPlaybackActionOrNull; the machine itself only ever sees this set.
 */
sealed interface PlaybackAction {
    data object StartPlayback : PlaybackAction
    data object WatchAdToContinue : PlaybackAction
    data object ReplayTrial : PlaybackAction
    data object StopForBrowse : PlaybackAction
    data object ResolveLineSwitchRejected : PlaybackAction
    data object Reset : PlaybackAction

    /**
     * Unlike FallbackToRemote and SourceRejected, the resume position may be null here.
     */
    data class LineSwitchFallbackFailed(
        val message: String,
        val resumePositionMs: Long?,
    ) : PlaybackAction

    /** Restarts playback for a login retry that is still current. */
    data class RetryStartPlayback(val request: PlaybackLoginRequest) : PlaybackAction

    /**
     * Not a data class: the request is made once per action, so outcomes that hold it compare by
     * the identity of the request that started them.
     */
    class SelectQuality(
        val quality: VideoQualityUi,
        val loginRetryRequest: PlaybackLoginRequest? = null,
    ) : PlaybackAction {
        /**
         * A stored property, so every read returns the same request instance, built from the
         * constructor arguments when the action is created.
         */
        val request: PlaybackQualitySelectionRequest =
            PlaybackQualitySelectionRequest(quality = quality, loginRetryRequest = loginRetryRequest)

        /**
         * Prints only the quality code instead of the whole quality object.
         */
        override fun toString(): String = "SelectQuality(quality=${quality.code}, loginRetry=$loginRetryRequest)"
    }

    data class SelectEpisode(val episodeName: String, val episodeNum: Int) : PlaybackAction {
        /**
         * Alias of episodeNum declared in the body, so it takes no part in equals, hashCode or
         * copy.
         */
        val episodeNumber: Int get() = episodeNum
    }

    data object NextEpisode : PlaybackAction
    data object PreviousEpisode : PlaybackAction

    data class NextEpisodeAfterFinish(
        val finishedEpisodeName: String,
        val finishedEpisodeNum: Int,
    ) : PlaybackAction

    data object PlaybackFinished : PlaybackAction
    data object PlaybackLeftFinished : PlaybackAction

    data class ReportProgress(
        val episodeKey: EpisodeKey,
        val positionMs: Long,
        val durationMs: Long,
        val force: Boolean,
    ) : PlaybackAction

    /**
     * onFinished receives a Boolean result. A lambda compares by reference, so two SeekTo with
     * equal position and origin are equal only when they share the same callback or both have
     * none.
     */
    data class SeekTo(
        val positionMs: Long,
        val origin: PlaybackSeekOrigin = PlaybackSeekOrigin.User,
        val onFinished: ((Boolean) -> Unit)? = null,
    ) : PlaybackAction

    /**
     * A plain class, so two actions wrapping the same request are still unequal.
     */
    class SubmitCoordinatedSeek(val request: CoordinatedPlaybackSeekRequest) : PlaybackAction

    /**
     * The requested speed; SyncPlaybackSpeed below carries the speed the player applied.
     */
    data class SetPlaybackSpeed(val speed: Float) : PlaybackAction

    /** The speed the player really applied (after clamping). */
    data class SyncPlaybackSpeed(val speed: Float) : PlaybackAction

    data class SetAspectRatioMode(val mode: AspectRatioMode) : PlaybackAction

    data class FallbackToRemote(
        val selection: EpisodeSelection,
        val resumePositionMs: Long,
    ) : PlaybackAction

    data class SourceRejected(
        val httpStatusCode: Int,
        val resumePositionMs: Long,
    ) : PlaybackAction

    /**
     * Only message and resumePositionMs are required. Every other field defaults to null or false,
     * so a minimal report has no kind, status, reclaim delay or network hold.
     */
    data class ReportPlaybackError(
        val message: String,
        val resumePositionMs: Long,
        val kind: PlayerErrorKind? = null,
        val decoderReclaimDelayMs: Long? = null,
        val httpStatusCode: Int? = null,
        val decodeCapabilityExceeded: Boolean = false,
        val networkHold: FinishNetworkHold? = null,
        val startupTimeoutBeforeFirstFrame: Boolean = false,
        val failedQualityLabel: String? = null,
        val decoderSideFailure: Boolean = false,
    ) : PlaybackAction

    data class ReportFirstFrameRendered(val qualityCode: String) : PlaybackAction

    data class AutoReopenPlayback(
        val leg: String,
        val source: String,
        val attempt: Int,
    ) : PlaybackAction

    /**
     * Unlike AutoReopenPlayback, attempt may be null here, next to a required total.
     */
    data class AutoReopenScheduled(val attempt: Int?, val total: Int) : PlaybackAction
}
