/*
 * Defines the closed set of messages the episode screen's logic accepts: user gestures, settings
 * changes, lifecycle and screen signals, and results of background work handed back as actions. A
 * nested PlaybackIntent marker groups the actions that change what plays or how playback proceeds,
 * so a receiver can pick them out with one type check instead of listing each one. Several results
 * carry the videoId and loadEpoch, the EpisodeKey, or the AccountSessionSnapshot they were started
 * with, so a receiver can match them to a particular load, episode or session. Because the
 * hierarchy is sealed, an exhaustive when over it stops compiling when a new action is added until
 * every such when handles it.
 */
package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color

import arrow.core.Either

import com.yy.myuko.feature.danmaku.config.DanmakuConfig
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.feature.videoplayer.ui.pip.PipAspectRatio
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackQueue
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.danmaku.model.DanmakuType
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.FinishNetworkHold
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

import org.tallator.mediamp.features.AspectRatioMode

/**
 * Every subtype must be declared in this module and package, which lets a when expression over
 * EpisodeAction be exhaustive without an else branch.
 */
sealed interface EpisodeAction {
    /**
     * Only actions declared as PlaybackIntent match a check against this type; EpisodeItemClicked,
     * Load and the seek actions are plain EpisodeAction and fall outside it.
     */
    sealed interface PlaybackIntent : EpisodeAction

    /**
     * Each initial field is null by default, so a bare Load(videoId) requests the video with no
     * preset episode, player line, position or quality; seriesRouteVideoId is also optional, and
     * keepPlayIntent defaults to false.
     */
    data class Load(
        val videoId: String,
        val initialEpisodeNum: Int? = null,
        val initialEpisodeName: String? = null,
        val initialPlayerCode: String? = null,
        val initialPlayPositionMs: Long? = null,
        val initialQuality: String? = null,
        val keepPlayIntent: Boolean = false,
        val seriesRouteVideoId: String? = null,
    ) : EpisodeAction

    data object RetryLoad : EpisodeAction
    data object PullRefreshDetail : EpisodeAction
    /**
     * Carries the videoId and loadEpoch, so a receiver can compare them against the current load
     * and tell this result apart from one belonging to an earlier load of the same screen.
     */
    data class AdFreeIncentiveOverlayFinished(val videoId: String, val loadEpoch: Int) : EpisodeAction

    data class SelectQuality(val quality: VideoQualityUi) : PlaybackIntent

    data class SelectEpisode(val episodeName: String, val episodeNum: Int) : PlaybackIntent {
        override fun toString(): String =
            "SelectEpisode(episodeName=$episodeName, episodeNum=$episodeNum)"
    }

    /**
     * Unlike SelectEpisode with the same two fields, this action is not a PlaybackIntent, so
     * routing by that marker treats the two differently.
     */
    data class EpisodeItemClicked(val episodeName: String, val episodeNum: Int) : EpisodeAction
    data object NextEpisode : PlaybackIntent
    data object PreviousEpisode : PlaybackIntent

    /**
     * Names the episode that just finished rather than the target, so the next one can be derived
     * from it.
     */
    data class NextEpisodeAfterFinish(
        val finishedEpisodeName: String,
        val finishedEpisodeNum: Int,
    ) : PlaybackIntent

    data object InternalPlaybackFinished : EpisodeAction
    data object InternalPlaybackLeftFinished : EpisodeAction

    data object WatchVipAdClicked : EpisodeAction
    data object BrowseRecommendations : EpisodeAction
    data object PlayClicked : PlaybackIntent
    data object StartPlayback : PlaybackIntent
    /**
     * switchedTip is optional and defaults to null.
     */
    data class SelectPlayer(val playerCode: String, val switchedTip: String? = null) : PlaybackIntent
    data object Share : EpisodeAction
    data class UpdateSkipConfiguration(
        val update: SkipConfigurationUpdate,
    ) : EpisodeAction
    data object ToggleFavorite : EpisodeAction
    data object ToggleVideoLike : EpisodeAction
    data class ToggleEpisodeItemLike(val episodeNum: Int, val playerCode: String?) : EpisodeAction
    data class LoadEpisodeItemLikeStatus(val episodeNum: Int) : EpisodeAction
    data object Cast : EpisodeAction
    data object RefreshPlayCatalog : EpisodeAction
    data object RefreshVideoEngagement : EpisodeAction
    data object RefreshVideoDetailScore : EpisodeAction
    data object ReplayTrial : PlaybackIntent
    data object WatchAdToContinue : PlaybackIntent
    data object OpenVipExchange : EpisodeAction
    data class AutoReopenPlayback(
        val leg: String,
        val source: String,
        val attempt: Int,
    ) : EpisodeAction
    /**
     * attempt may be null while total is always given.
     */
    data class AutoReopenScheduled(val attempt: Int?, val total: Int) : EpisodeAction

    data class SetPlaybackSpeed(val speed: Float) : EpisodeAction
    /**
     * applied holds the speed value after clamping, which may differ from the value requested
     * through SetPlaybackSpeed.
     */
    data class InternalPlaybackSpeedClamped(val applied: Float) : EpisodeAction
    data class SetAspectRatioMode(val mode: AspectRatioMode) : EpisodeAction
    data class SelectSeason(val videoId: String, val startFromFirstEpisode: Boolean = false) : EpisodeAction
    data object ToggleDanmaku : EpisodeAction
    data class UpdateDanmakuConfig(val config: DanmakuConfig) : EpisodeAction
    data class UpdateDanmakuDraft(val text: String) : EpisodeAction
    data class SetAutoPlay(val enabled: Boolean) : EpisodeAction

    data class UpdateDanmakuSendColor(val color: Color) : EpisodeAction
    data class RemoveDanmakuBlockedWord(val word: String) : EpisodeAction
    data class AddDanmakuBlockedWord(val input: String) : EpisodeAction
    data class SetDanmakuBlockedWordsEnabled(val enabled: Boolean) : EpisodeAction
    data object RefreshDanmakuBlockedWords : EpisodeAction
    data class ChangeViewportRatio(val isWide: Boolean) : EpisodeAction
    data class ChangeScreenActive(val active: Boolean) : EpisodeAction
    data class ChangeAppForeground(val foreground: Boolean) : EpisodeAction
    data class SetFullscreen(val isWide: Boolean, val isFull: Boolean) : EpisodeAction
    data class SelectTab(val tab: EpisodeTab) : EpisodeAction
    data class ChangeDanmakuReportDetail(val detail: String) : EpisodeAction {
        /**
         * The generated string form is replaced so the report text never appears in logs; for a
         * detail of "abc" this prints detail=<redacted>, length=3, while equals, hashCode and copy
         * still use the full text.
         */
        override fun toString(): String =
            "ChangeDanmakuReportDetail(detail=<redacted>, length=${detail.length})"
    }
    data class ChangeDanmakuReportBlockUser(val blockUser: Boolean) : EpisodeAction
    data class SelectDanmakuReportReason(val reason: ReportReason) : EpisodeAction
    data object SubmitDanmakuReport : EpisodeAction
    data object DismissDanmakuReport : EpisodeAction
    data class LikeDanmaku(val danmakuId: String) : EpisodeAction
    data class DeleteDanmaku(val danmakuId: String) : EpisodeAction
    data class SendDanmaku(val content: String, val type: DanmakuType, val color: String?) : EpisodeAction
    data class InternalRemoveDanmaku(val danmakuId: String) : EpisodeAction
    data class InternalRemoveDanmakuByAuthor(val authorId: String) : EpisodeAction

    data object InternalDanmakuSendStarted : EpisodeAction
    data class InternalDanmakuSendFinished(
        val content: String,
        val sent: Boolean,
    ) : EpisodeAction

    data class InternalAddSentDanmaku(val danmaku: DanmakuUiModel) : EpisodeAction
    data class InternalCastResolved(
        val request: EpisodeCastRequest,
        val media: CastMedia?,
        val queue: CastPlaybackQueue?,
    ) : EpisodeAction
    data class InternalCastLoginDismissed(val request: EpisodeCastRequest) : EpisodeAction
    data class InternalCastLoginSucceeded(val request: EpisodeCastRequest) : EpisodeAction
    data object ReconnectCast : EpisodeAction
    data object ReturnToCastRemote : EpisodeAction
    data object DisconnectCast : EpisodeAction
    data object LeaveCastRecovery : EpisodeAction
    data class RequestOpenDanmakuInput(
        val token: DanmakuInputRequestToken,
    ) : EpisodeAction
    data object StaleBarRefreshClicked : EpisodeAction
    /**
     * result and error are both nullable; the danmakuId and session snapshot tie the outcome back
     * to the report that was started.
     */
    data class InternalDanmakuReportFinished(
        val danmakuId: String,
        val accountSession: AccountSessionSnapshot,
        val result: ContentReportResult?,
        val error: DanmakuError?,
    ) : EpisodeAction

    /**
     * Declared as a PlaybackIntent, so it takes the same route as user playback requests;
     * resumePositionMs may be null.
     */
    data class InternalLineSwitchFallbackFailed(
        val message: String,
        val resumePositionMs: Long?,
    ) : PlaybackIntent
    data object InternalResolveLineSwitchRejected : PlaybackIntent

    /**
     * resumePositionMs is not nullable here, unlike the line switch failure, so the receiver
     * always gets a position.
     */
    data class InternalFallbackToRemote(
        val selection: EpisodeSelection,
        val resumePositionMs: Long,
    ) : PlaybackIntent
    data class SetAutoEnterPip(
        val enabled: Boolean,
        val aspectRatio: PipAspectRatio?,
        val screenMode: ScreenMode,
    ) : EpisodeAction
    data class EnterPip(
        val danmakuEnabled: Boolean,
        val sourceRect: Rect,
        val aspectRatio: PipAspectRatio?,
    ) : EpisodeAction

    data class ReportFirstFrameRendered(val qualityCode: String) : EpisodeAction
    data object PlaybackPausedByUser : EpisodeAction
    data object PlaybackResumedByUser : EpisodeAction

    data object PressBack : EpisodeAction
    /**
     * exhausted is always known, but entryVisible may be null.
     */
    data class VipAdQuotaLoaded(
        val exhausted: Boolean,
        val entryVisible: Boolean?,
    ) : EpisodeAction

    data object VipAdQuotaLoadFailed : EpisodeAction
    /**
     * The remote result is an Either: Left holds the VideoError and Right the fetched detail;
     * videoId and loadEpoch identify which load it belongs to.
     */
    data class MergeRemoteDetail(
        val videoId: String,
        val loadEpoch: Int,
        val remote: Either<VideoError, VideoDetailWithPlayers>,
    ) : EpisodeAction

    /**
     * Identifies the episode by EpisodeKey and carries both position and duration in milliseconds,
     * together with a force flag.
     */
    data class ReportPlaybackProgress(
        val episodeKey: EpisodeKey,
        val positionMs: Long,
        val durationMs: Long,
        val force: Boolean,
    ) : EpisodeAction
    /**
     * durationMillis is nullable.
     */
    data class LoadEpisodeDanmaku(
        val episodeKey: EpisodeKey,
        val durationMillis: Long?,
    ) : EpisodeAction
    data class QualityMenuConfigLoaded(val showSingle: Boolean) : EpisodeAction
    /**
     * Only message and resumePositionMs are required; every other field defaults to null or false,
     * so a plain error report needs just those two values.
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
        /** Label of the quality line that failed; null if unknown. */
        val failedQualityLabel: String? = null,
        /** Whether the failure is on the decoder/codec side. Default false. */
        val decoderSideFailure: Boolean = false,
    ) : EpisodeAction

    /**
     * reason defaults to the string "codec", and resumePositionMs and historyLookupSelection
     * default to null.
     */
    data class InternalCodecLineSwitch(
        val playerCode: String,
        val reason: String = "codec",
        val resumePositionMs: Long? = null,
        val historyLookupSelection: EpisodeSelection? = null,
    ) : PlaybackIntent
    /**
     * Carries the HTTP status code that was returned along with the position to resume from.
     */
    data class InternalPlaybackSourceRejected(
        val httpStatusCode: Int,
        val resumePositionMs: Long,
    ) : PlaybackIntent
    data class InternalPlaybackLoginRequired(val retry: PlaybackLoginRetry) : EpisodeAction
    data class InternalPlaybackLoginRetryRequested(val request: PlaybackLoginRequest) : EpisodeAction
    data class InternalPlaybackLoginRetryFinished(val request: PlaybackLoginRequest) : EpisodeAction
    data object ReapplyScreenMode : EpisodeAction
    data class InternalMarkDanmakuPlaybackStarted(val sessionKey: String) : EpisodeAction

    /**
     * Carries the segmentIndex and episodeTag, along with the account session the segment was
     * loaded under.
     */
    data class InternalAppendDanmakuSegment(
        val episodeTag: String,
        val danmaku: List<DanmakuUiModel>,
        val segmentIndex: Int,
        val accountSession: AccountSessionSnapshot,
    ) : EpisodeAction

    data class InternalDanmakuAccountSessionChanged(
        val accountSession: AccountSessionSnapshot,
    ) : EpisodeAction
    /**
     * playerName is private, so code outside the class cannot read it, yet it still takes part in
     * the generated equals and hashCode.
     */
    data class InternalOfflineSwitchToCachedPlayer(
        val playerCode: String,
        private val playerName: String,
    ) : EpisodeAction
    data class OpenDanmakuReport(
        val danmakuId: String,
        val danmakuText: String,
        val canBlock: Boolean,
        val canReport: Boolean,
        val reportableTarget: Boolean,
        val accountSession: AccountSessionSnapshot,
    ) : EpisodeAction {
        /**
         * Same redaction as the report detail: the danmaku text is hidden from the string form,
         * while every other field is printed.
         */
        override fun toString(): String =
            "OpenDanmakuReport(danmakuId=$danmakuId, danmakuText=<redacted>, canBlock=$canBlock, canReport=$canReport, reportableTarget=$reportableTarget, accountSession=$accountSession)"
    }
    data class SetRecommendations(val films: List<FilmUiModel>) : EpisodeAction
    data object RecommendationsLoadFailed : EpisodeAction
    /**
     * origin defaults to User. The onFinished lambda is a constructor property, so it takes part
     * in equality: two otherwise identical seeks with different lambda instances are not equal.
     */
    data class SeekTo(
        val positionMs: Long,
        val origin: PlaybackSeekOrigin = PlaybackSeekOrigin.User,
        /** Invoked when the seek finishes; the flag tells whether it succeeded. */
        val onFinished: ((Boolean) -> Unit)? = null,
    ) : EpisodeAction

    /**
     * Declared as a plain class rather than a data class, so equality is by identity: two
     * instances wrapping the same request are not equal, and there is no generated copy or
     * field-listing toString.
     */
    class SubmitCoordinatedSeek(
        val request: CoordinatedPlaybackSeekRequest,
    ) : EpisodeAction
}
